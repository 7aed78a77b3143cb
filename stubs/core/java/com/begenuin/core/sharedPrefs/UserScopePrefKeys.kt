// Stand-in for the core SDK (com.begenuin.core), which is not available: the preference keys of the signed-in user's scope.
package com.begenuin.core.sharedPrefs

object UserScopePrefKeys {
    const val OTPTimerValue = "OTPTimerValue"
    const val REFRESH_TOKEN_TIME = "REFRESH_TOKEN_TIME"
    const val deviceToken = "deviceToken"
    const val deviceIDWithoutKey = "deviceIDWithoutKey"
    const val userProfiles = "userProfiles"
    const val birthday = "birthday"
    const val LOGIN_HINT = "LOGIN_HINT"
    const val nickname = "nickname"
    const val userId = "userId"
    const val deviceUuid = "deviceUuid"
    const val LOGIN = "LOGIN"
    const val PHONE = "PHONE"
    const val OLD_PAGE_SESSION = "OLD_PAGE_SESSION"
    const val PHONE_UNFORMATTED = "PHONE_UNFORMATTED"
    const val USER_OBJECT = "USER_OBJECT"
}
