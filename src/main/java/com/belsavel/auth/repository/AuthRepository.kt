package com.belsavel.auth.repository

import com.begenuin.core.analytics.UserInfoProvider
import com.begenuin.core.encryption.GenuinHandler
import com.begenuin.core.model.UserModel
import com.begenuin.core.network.BGNetworkRequestModel
import com.begenuin.core.repository.BGRepository
import com.begenuin.core.sharedPrefs.BGSharedPrefProvider
import com.begenuin.core.sharedPrefs.UserScopePrefKeys
import com.begenuin.core.utility.Parser
import com.belsavel.auth.di.AuthScope
import com.belsavel.auth.model.BGAuthURLModel
import com.belsavel.auth.model.BGLogInOtpModel
import com.belsavel.auth.model.BGValidateNicknameModel
import java.util.UUID
import javax.inject.Inject

/**
 * Repository owning all auth/signin HTTP calls and the post-success persistence flow.
 */
@AuthScope
class AuthRepository @Inject constructor(
    private val sharedPrefProvider: BGSharedPrefProvider?,
    private val genuinHandler: GenuinHandler,
    private val userInfoProvider: UserInfoProvider
) : BGRepository() {

    /** In-flight `validate_nickname` request id so it can be cancelled. */
    private var nicknameRequestId: String? = null

    // region Phone / email OTP (V4 signinup)

    /**
     * Initiates phone-based login via POST to [V4_LOGIN_SIGNUP].
     *
     * Persists the OTP timer value from [BGLogInOtpModel.retryTime] when present,
     * and the error code when the API reports error 5174.
     */
    suspend fun continueWithPhone(
        countryCodeInput: String,
        phoneNumberInput: String
    ): BGLogInOtpModel? {
        // Country code and number are joined with no separator before encryption, so the caller
        // must pass them in the format the server expects.
        val encryptedNumber = genuinHandler.encrypt(countryCodeInput + phoneNumberInput)
        val body = mapOf(
            PHONE_NUMBER to encryptedNumber,
            ENCRYPTED_DEVICE_ID to getEncryptedDeviceId()
        )
        val request = BGNetworkRequestModel<Map<String, String>>(
            url = V4_LOGIN_SIGNUP,
            requestBody = body,
            requestCreated = {}
        )
        val response = post(request, BGLogInOtpModel.serializer())
        // A timer is saved only when the response carries retryTime; otherwise the previously
        // stored value stays.
        response?.retryTime?.let { sharedPrefProvider?.save(UserScopePrefKeys.OTPTimerValue, it) }
        apiError.value?.code?.let {
            if (it == 5174) sharedPrefProvider?.save(UserScopePrefKeys.OTPTimerValue, it)
        }
        return response
    }

    /** Initiates email-based login via POST to [V4_LOGIN_SIGNUP]. */
    suspend fun continueWithEmail(emailInput: String): BGLogInOtpModel? {
        val encryptedEmail = genuinHandler.encrypt(emailInput)
        val body = mapOf(
            EMAIL to encryptedEmail,
            ENCRYPTED_DEVICE_ID to getEncryptedDeviceId()
        )
        val request = BGNetworkRequestModel<Map<String, String>>(
            url = V4_LOGIN_SIGNUP,
            requestBody = body,
            requestCreated = {}
        )
        val response = post(request, BGLogInOtpModel.serializer())
        response?.retryTime?.let { sharedPrefProvider?.save(UserScopePrefKeys.OTPTimerValue, it) }
        apiError.value?.code?.let {
            if (it == 5174) sharedPrefProvider?.save(UserScopePrefKeys.OTPTimerValue, it)
        }
        return response
    }

    /**
     * Verifies the OTP entered by the user. Records the refresh-token time when
     * the user has not signed up yet.
     */
    suspend fun verifyOtp(
        otpInput: String,
        deviceId: String,
        preAuthSessionId: String
    ): UserModel? {
        // The map mixes String and Int values, which is why the request is typed Map<String, Any>.
        val body = mapOf(
            USER_INPUT_CODE to otpInput.trim(),
            LOGIN_SOURCE to LOGIN_SOURCE_VALUE,
            DEVICE_TYPE to DEVICE_TYPE_VALUE,
            ENCRYPTED_DEVICE_ID to getEncryptedDeviceId(),
            DEVICE_ID to deviceId,
            PRE_AUTH_SESSION_ID to preAuthSessionId
        )
        // Unlike the other calls here, this body is sent with isEncrypted set.
        val request = BGNetworkRequestModel<Map<String, Any>>(
            url = V4_LOGIN_SIGNUP_CONSUME,
            requestBody = body,
            isEncrypted = true,
            requestCreated = {}
        )
        val response = post(request, UserModel.serializer())
        // Only an explicit false records the time; a null response or a null flag leaves
        // REFRESH_TOKEN_TIME untouched.
        if (response?.isUserSignedup == false) {
            sharedPrefProvider?.save(UserScopePrefKeys.REFRESH_TOKEN_TIME, System.currentTimeMillis())
        }
        return response
    }

    // endregion

    // region Nickname

    /**
     * Validates a candidate nickname. The request id is kept so the call can be
     * cancelled through [cancelOngoingNicknameCheck].
     */
    suspend fun validateNickname(nickname: String): BGValidateNicknameModel? {
        val body = mapOf(NICKNAME to nickname.trim())
        val request = BGNetworkRequestModel<Map<String, String>>(
            url = V3_VALIDATE_NICKNAME,
            requestBody = body,
            isCancelable = true,
            requestCreated = { id -> nicknameRequestId = id }
        )
        return post(request, BGValidateNicknameModel.serializer(), false)
    }

    /** Cancels any in-flight `validate_nickname` request. */
    fun cancelOngoingNicknameCheck() {
        // When no request is tracked this does nothing; clearing afterwards stops a second cancel
        // from reusing a stale id.
        nicknameRequestId?.let(::cancelCall)
        nicknameRequestId = null
    }

    /**
     * Updates a single user profile [field] (`user: { field: value }`) via PATCH.
     * Returns the server model on success.
     */
    suspend fun updateUserProfile(field: String, value: String): BGLogInOtpModel? {
        val body = mapOf(USER to mapOf(field to value.trim()))
        val request = BGNetworkRequestModel<Map<String, Map<String, String>>>(
            url = V3_UPDATE_USER_PROFILE,
            requestBody = body,
            requestCreated = {}
        )
        return patch(request, BGLogInOtpModel.serializer())
    }

    // endregion

    // region Social login - third-party authorisation URL + code verification (V4 signinup)

    /**
     * Fetches the provider authorisation URL for the given [thirdPartyIdMap] entry.
     */
    suspend fun getAuthorizationURL(
        thirdPartyIdMap: Pair<String, String>
    ): BGAuthURLModel? {
        // The pair becomes one query entry next to the redirect URI, so its key must not be
        // REDIRECT_URI_ON_PROVIDER_DASHBOARD or it would be overwritten.
        val params = mutableMapOf<String, Any>(
            thirdPartyIdMap,
            REDIRECT_URI_ON_PROVIDER_DASHBOARD to genuinHandler.urlConstants.authRedirectUri
        )
        // There is no body, so Unit is the body type and the data goes only as query parameters
        // through fetch.
        val request = BGNetworkRequestModel<Unit>(
            url = V4_AUTH_AUTHORISATIONURL,
            parameters = params,
            requestCreated = {}
        )
        return fetch(request, BGAuthURLModel.serializer())
    }

    /**
     * Exchanges the third-party `code` for an authenticated user. Records the
     * refresh-token time when the user has not signed up yet.
     */
    suspend fun verifyGoogleSignIn(thirdPartyId: String, code: String): UserModel? {
        // As on the other sign-in paths, a device id is generated when none is stored.
        val encryptedDeviceId = getEncryptedDeviceId()

        val body = mapOf(
            LOGIN_SOURCE to LOGIN_SOURCE_VALUE,
            DEVICE_TYPE to DEVICE_TYPE_VALUE,
            ENCRYPTED_DEVICE_ID to encryptedDeviceId,
            THIRD_PARTY_ID to thirdPartyId,
            REDIRECT_URI_INFO to mapOf(
                REDIRECT_URI_ON_PROVIDER_DASHBOARD to genuinHandler.urlConstants.authRedirectUri,
                REDIRECT_URI_QUERY_PARAMS to mapOf(CODE to code)
            )
        )
        val request = BGNetworkRequestModel<Map<String, Any>>(
            url = V4_SOCIAL_LOGIN,
            requestBody = body,
            requestCreated = {}
        )
        val response = post(request, UserModel.serializer())
        if (response?.isUserSignedup == false) {
            sharedPrefProvider?.save(UserScopePrefKeys.REFRESH_TOKEN_TIME, System.currentTimeMillis())
        }
        return response
    }

    /**
     * Persists the logged-in user's data and updates [userInfoProvider].
     * Does nothing when no [BGSharedPrefProvider] is available.
     */
    suspend fun saveSocialLoginToPrefs(model: UserModel, countryAndPhone: String = "") {
        // The early return lets the calls below use sharedPrefProvider without null checks.
        if (sharedPrefProvider == null) return

        model.userProfiles?.let { sharedPrefProvider.save(UserScopePrefKeys.userProfiles, it.toString()) }
        model.birthday?.let { sharedPrefProvider.save(UserScopePrefKeys.birthday, it) }
        sharedPrefProvider.save(UserScopePrefKeys.LOGIN_HINT, System.currentTimeMillis())
        model.nickname?.let { sharedPrefProvider.save(UserScopePrefKeys.nickname, it) }
        model.userId?.let { sharedPrefProvider.save(UserScopePrefKeys.userId, it) }
        model.deviceUuid?.let { sharedPrefProvider.save(UserScopePrefKeys.deviceUuid, it) }
        sharedPrefProvider.save(UserScopePrefKeys.LOGIN, true)
        // This is saved even when countryAndPhone is the empty default, which replaces any phone
        // stored earlier.
        sharedPrefProvider.save(UserScopePrefKeys.PHONE, countryAndPhone)
        // Start a fresh page session after login
        sharedPrefProvider.save(UserScopePrefKeys.OLD_PAGE_SESSION, "")
        // Fields saved through let keep their earlier stored values when the model's value is
        // null.
        model.phone?.let { sharedPrefProvider.save(UserScopePrefKeys.PHONE_UNFORMATTED, it) }

        // The whole model is also stored as JSON, so fields without their own key can still be
        // read back.
        sharedPrefProvider.save(
            UserScopePrefKeys.USER_OBJECT,
            Parser.json.encodeToString(UserModel.serializer(), model)
        )
        // These are assigned unconditionally, so a null in the model clears the provider's value.
        userInfoProvider.userId = model.userId
        userInfoProvider.userName = model.nickname
        userInfoProvider.phoneNo = model.phone
    }

    // endregion

    // region Private helpers

    private suspend fun getEncryptedDeviceId(): String {
        // Reuse the existing device token if present.
        val token = sharedPrefProvider?.get<String>(UserScopePrefKeys.deviceToken)
        // An empty stored token counts as missing and causes a new id to be generated.
        if (!token.isNullOrEmpty()) return token

        // Otherwise generate a new device id and store both the raw id and its encrypted token.
        val deviceId = UUID.randomUUID().toString()
        // The raw id is stored and randomKeyAppend is appended to it before encryption. Without a
        // prefs provider, nothing persists and every call produces a new id.
        sharedPrefProvider?.save(UserScopePrefKeys.deviceIDWithoutKey, deviceId)
        val encrypted = genuinHandler.encrypt(deviceId + genuinHandler.urlConstants.randomKeyAppend)
        sharedPrefProvider?.save(UserScopePrefKeys.deviceToken, encrypted)
        return encrypted
    }

    // endregion

    companion object {
        // Endpoints
        const val V4_SOCIAL_LOGIN = "/api/v4/auth/signinup"
        const val V4_LOGIN_SIGNUP = "/api/v4/auth/signinup/code"
        const val V4_LOGIN_SIGNUP_CONSUME = "/api/v4/auth/signinup/code/consume"
        const val V3_VALIDATE_NICKNAME = "/api/v3/users/validate_nickname"
        const val V3_UPDATE_USER_PROFILE = "/api/v3/users/update_user_profile"

        // JSON keys
        const val NICKNAME = "nickname"
        const val BIRTHDAY = "birthday"
        const val USER = "user"
        const val PHONE_NUMBER = "phoneNumber"
        const val EMAIL = "email"
        const val ENCRYPTED_DEVICE_ID = "encrypted_device_id"
        const val USER_INPUT_CODE = "userInputCode"
        const val LOGIN_SOURCE = "login_source"
        const val DEVICE_TYPE = "device_type"
        const val DEVICE_ID = "deviceId"
        const val PRE_AUTH_SESSION_ID = "preAuthSessionId"

        // Social login
        const val V4_AUTH_AUTHORISATIONURL = "/api/v4/auth/authorisationurl"
        const val REDIRECT_URI_ON_PROVIDER_DASHBOARD = "redirectURIOnProviderDashboard"
        const val THIRD_PARTY_ID = "thirdPartyId"
        const val REDIRECT_URI_INFO = "redirectURIInfo"
        const val REDIRECT_URI_QUERY_PARAMS = "redirectURIQueryParams"
        const val CODE = "code"

        // Numeric values sent in V4 signin/signup bodies
        const val LOGIN_SOURCE_VALUE = 4
        const val DEVICE_TYPE_VALUE = 2
    }
}
