// Stand-in for the core SDK (com.begenuin.core), which is not available: who is signed in, for analytics.
package com.begenuin.core.analytics

class UserInfoProvider {
    var userId: String? = null
    var userName: String? = null
    var phoneNo: String? = null
}
