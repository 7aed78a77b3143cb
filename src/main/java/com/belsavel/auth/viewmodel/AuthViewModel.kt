package com.belsavel.auth.viewmodel

import androidx.compose.runtime.mutableStateOf
import com.begenuin.core.actions.AuthAction
import com.begenuin.core.network.URLConstants
import com.begenuin.core.viewmodel.BGViewModel
import com.belsavel.auth.model.BGLogInOtpModel
import com.belsavel.auth.presentation.component.bgPhoneTextField.PhoneNumberValue
import com.belsavel.auth.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    val urlConstants: URLConstants
):BGViewModel() {

    val isLoading: StateFlow<Boolean> = authRepository.isLoading()
    val authenticationInput = mutableStateOf<AuthAction.FormSubmitAction?>(null)
    val authenticationValue = mutableStateOf("")
    val authLoader = mutableStateOf(false)
    private var deviceId:String? = null
    private var preAuthSessionId:String? = null
    private var usernameCheckJob: Job? = null

    /**
     * Sets the authentication screen loading indicator state.
     * @param isVisible whether the auth loader overlay should be shown
     */
    fun setLoader(isVisible: Boolean) { authLoader.value = isVisible }

    /**
     * Re-sends OTP using the most recently submitted authentication input.
     * @param onSuccess callback invoked when OTP is sent successfully
     * @param onFailure callback invoked with error code on failure
     */
    fun reSendOtp(onSuccess: () -> Unit = {}, onFailure: (Int?) -> Unit = {}) {
        // Nothing has been submitted yet, so neither callback runs.
        authenticationInput.value?.let {
            sendOtp(input = it, onSuccess = onSuccess, onFailure = onFailure)
        }
    }

    /**
     * Submits phone or email input to initiate OTP sending via [AuthRepository].
     * @param input form data containing toggle state (phone/email) and values
     * @param onSuccess callback invoked after OTP is sent successfully
     * @param onFailure callback invoked with error code if OTP send fails
     */
    fun sendOtp(input: AuthAction.FormSubmitAction, onSuccess: () -> Unit = {}, onFailure: (Int?) -> Unit) {
        // Stored before validation so reSendOtp replays exactly this input, including one that
        // turned out to have an empty dial code or number.
        authenticationInput.value = input
        // onFailure below receives the code read from this state after the request returns.
        val errorState = authRepository.getApiError()
        when (input.toggleState) {
            "phone" -> {
                val phoneNumber = input.values["phone"] as? String
                val parts = phoneNumber?.let { PhoneNumberValue.split(it) }
                val countryCode = parts?.dialCode
                val mobile = parts?.number
                // If the number cannot be split into both parts, no request is made and neither
                // callback runs.
                if (!countryCode.isNullOrEmpty() && !mobile.isNullOrEmpty()) {
                    // Dial code and number joined by one space, e.g. "44" and "7700900123" give
                    // "44 7700900123".
                    authenticationValue.value = "$countryCode $mobile"
                    safeLaunch(Dispatchers.IO) {
                        val response = authRepository.continueWithPhone(countryCode, mobile)
                        if (response != null) {
                            handleSendResponse(response, onSuccess)
                        } else {
                            withContext(Dispatchers.Main) { onFailure(errorState.value?.code) }
                        }
                    }
                }
            }

            "email" -> {
                val email = input.values["email"] as? String
                // Only null is rejected; an empty string is still sent.
                if (email != null) {
                    authenticationValue.value = email
                    safeLaunch(Dispatchers.IO) {

                        val response = authRepository.continueWithEmail(email)

                        if (response != null) {
                            handleSendResponse(response, onSuccess)
                        } else {
                            withContext(Dispatchers.Main) { onFailure(errorState.value?.code) }
                        }

                    }
                }
            }

            else -> {}

        }
    }


    /**
     * Success needs both a response and no recorded API error; otherwise the session ids keep
     * their previous values and onSuccess is not called.
     */
    private suspend fun handleSendResponse(response: BGLogInOtpModel?, onSuccess: () -> Unit) {
        val apiError = authRepository.getApiError().value

        if (response != null && apiError == null) {
            // These two ids are the only link between sendOtp and verifyOtp; a later successful
            // send overwrites them.
            this.deviceId = response.deviceId
            this.preAuthSessionId = response.preAuthSessionId

            withContext(Dispatchers.Main) {
                onSuccess()
            }
        }
    }

    /**
     * Verifies the submitted OTP with the backend and persists session data on success.
     * @param otp the one-time password entered by the user
     * @param onSuccess callback invoked after successful verification
     * @param onFailure callback invoked with error code if verification fails
     */
    fun verifyOtp(otp: String, onSuccess: () -> Unit = {}, onFailure: (Int?) -> Unit = {}) {
        // Without a successful sendOtp on this instance the ids are null and this returns before
        // either callback runs.
        val deviceId = deviceId ?: return
        val preAuthSessionId = preAuthSessionId ?: return

        safeLaunch(Dispatchers.IO) {
            val response = authRepository.verifyOtp(otp, deviceId, preAuthSessionId)
            val apiError = authRepository.getApiError().value
            response?.let { authRepository.saveSocialLoginToPrefs(it) }
            // saveSocialLoginToPrefs has already been called on the IO dispatcher, so it runs
            // before onSuccess.
            withContext(Dispatchers.Main) {
                if (response != null) {
                    onSuccess()
                } else {
                    onFailure(apiError?.code)
                }
            }
        }
    }

    /**
     * Updates the user's nickname via the auth repository.
     * @param nickname the desired username to set
     * @param onSuccess callback invoked after nickname is updated successfully
     * @param onFailure callback invoked with error code and message on failure
     */
    fun updateUsername(nickname: String, onSuccess: () -> Unit = {}, onFailure: (Int?, String?) -> Unit = {_, _ ->}) {
        safeLaunch(Dispatchers.IO) {
            authRepository.updateUserProfile("nickname", nickname)
            val apiError = authRepository.getApiError().value
            withContext(Dispatchers.Main) {
                // Success is judged only by the absence of a recorded API error; the result of
                // updateUserProfile is not read.
                if (apiError == null) {
                    onSuccess()
                } else {
                    onFailure(apiError.code, apiError.message)
                }
            }
        }
    }

    /**
     * Updates the user's birthday via the auth repository.
     * @param birthday formatted birthday string to set
     * @param onSuccess callback invoked after birthday is updated successfully
     * @param onFailure callback invoked with error code and message on failure
     */
    fun updateBirthday(birthday:String, onSuccess: () -> Unit = {}, onFailure: (Int?, String?) -> Unit = {_, _ ->}) {
        safeLaunch(Dispatchers.IO) {
            authRepository.updateUserProfile("birthday", birthday)
            val apiError = authRepository.getApiError().value

            withContext(Dispatchers.Main) {
                if (apiError == null) {
                    onSuccess()
                } else {
                    onFailure(apiError.code, apiError.message)
                }
            }
        }
    }



    /**
     * Checks if a username is available, cancelling any previous in-progress check.
     * @param nickname the username string to validate
     * @param onFailure callback invoked if validation fails
     * @param onSuccess callback invoked if the username is available
     */
    fun checkUsernameAvailability(
        nickname: String,
        onFailure: (String?, String?) -> Unit,
        onSuccess: () -> Unit,
    ) {

        // Both the coroutine and the repository's in-flight check are cancelled so only the latest
        // nickname's result reaches the callbacks.
        usernameCheckJob?.cancel()
        authRepository.cancelOngoingNicknameCheck()
        usernameCheckJob = safeLaunch(Dispatchers.IO) {
            val response = authRepository.validateNickname(nickname)

            withContext(Dispatchers.Main) {

                handleUsernameAvailabilityResult(response, onSuccess, onFailure)

            }
        }
    }

    /**
     * Requests the Google authorization URL and passes it, together with the provider id, to [onResultUrl].
     */
    fun getAuthorizationURL(
        onResultUrl: (Map<String, String>) -> Unit
    ) {
        safeLaunch(Dispatchers.IO) {
            val params = "thirdPartyId" to "google"

            val response = authRepository.getAuthorizationURL(params)

            // With no URL the callback is never invoked.
            val url = response?.url ?: return@safeLaunch

            // For example {"thirdPartyId": "google", "url": url}, matching the arguments
            // verifyGoogleSignIn expects.
            val map = mapOf(params, "url" to url)

            withContext(Dispatchers.Main) {
                onResultUrl(map)
            }
        }
    }

    /**
     * Verifies a Google sign-in code with the backend and saves session data on success.
     * @param thirdPartyId the third-party provider identifier (e.g., "google")
     * @param code authorization code from the Google sign-in flow
     * @param onSuccess callback invoked after successful verification
     * @param onFailure callback invoked if verification fails
     */
    fun verifyGoogleSignIn(
        thirdPartyId: String,
        code: String,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        safeLaunch(Dispatchers.IO) {
            val response = authRepository.verifyGoogleSignIn(thirdPartyId, code)
            // Saved before switching to Main, so this runs before onSuccess.
            response?.let { authRepository.saveSocialLoginToPrefs(it) }

            withContext(Dispatchers.Main) {
                if (response != null) {
                    onSuccess()
                } else {
                    onFailure()
                }
            }
        }
    }

}
