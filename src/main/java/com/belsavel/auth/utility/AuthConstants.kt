/*
 * Shared string constants for the email and phone field ids, third-party id, Google, and URL keys.
 */
package com.belsavel.auth.utility

object AuthConstants {
    const val EMAIL_FIELD_ID = "email"
    const val PHONE_FIELD_ID = "phone"

    const val THIRD_PARTY_ID = "thirdPartyId"
    const val GOOGLE = "google"

    const val URL = "url"
}
