/*
 * Groups the send-failure and invalid-OTP error messages into one value.
 */
package com.belsavel.auth.presentation.screen

internal class OtpActionStrings(
    val sendOtpError: String,
    val invalidOtpError: String
)
