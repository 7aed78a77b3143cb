/*
 * Renders the OTP entry screen from a JSON layout bundled as a raw resource and sends its UI
 * actions to the auth view model. The layout is decoded once and drawn by the auth renderer, with
 * a resolver supplying the prompt text. Actions reach handleOtpAction through the action
 * interceptor composition local. Submitting calls verifyOtp, which either navigates or turns
 * chosen error codes into an error on the OTP field. The resend countdown is read from an
 * encrypted preference and provided to the resend component.
 */
package com.belsavel.auth.presentation.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.begenuin.core.actions.AuthAction
import com.begenuin.core.actions.FormFieldError
import com.begenuin.core.actions.UIAction
import com.begenuin.core.components.ContentResolver
import com.begenuin.core.di.provideInternalComponent
import com.begenuin.core.language.languageStringResource
import com.begenuin.core.model.BGComponentModel
import com.begenuin.core.sharedPrefs.UserScopePrefKeys
import com.begenuin.core.sharedPrefs.getDataStore
import com.begenuin.core.utility.LocalActionInterceptor
import com.belsavel.auth.BGAuthUIRenderer
import com.belsavel.auth.R
import com.belsavel.auth.presentation.component.bgResendCode.DEFAULT_RESEND_TIMER_SECONDS
import com.belsavel.auth.presentation.component.bgResendCode.LocalResendTimerSeconds
import com.belsavel.auth.viewmodel.AuthViewModel

import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Key under which the submitted form values carry the entered code, and under which OTP errors are
 * reported back.
 */
const val OTP_FIELD_ID = "otp_pin_view"

@Composable
fun OtpScreen(
    authViewModel: AuthViewModel,
    onBackPress: () -> Unit,
    navigateUserName: () -> Unit
) {
    val context = LocalContext.current
    val renderer = remember { BGAuthUIRenderer() }

    // The layout is read and parsed only on first composition; a malformed resource throws here
    // rather than being caught.
    val component = remember {
        val jsonString = context.resources.openRawResource(R.raw.json_ui_otp)
            .bufferedReader().use { it.readText() }
        Json.decodeFromString(BGComponentModel.serializer(), jsonString)
    }

    val navigation = OtpActionNavigation(
        onBackPress = onBackPress,
        navigateUserName = navigateUserName
    )
    val strings = OtpActionStrings(
        sendOtpError = languageStringResource(R.string.una_s_co),
        invalidOtpError = languageStringResource(R.string.inc_co)
    )

    // Recreated whenever the view model, navigation or strings instance changes, so the
    // interceptor always closes over current callbacks.
    val onAction = remember(authViewModel, navigation, strings) {
        { action: UIAction -> handleOtpAction(action, authViewModel, navigation, strings) }
    }

    val enterCodePrefix = languageStringResource(R.string.en_co)
    // Unkeyed, so the prompt is built from the authentication value seen at first composition and
    // later changes to it are not shown.
    val resolver = remember {
        buildOtpResolver("$enterCodePrefix\n${authViewModel.authenticationValue.value}")
    }

    // Resend countdown seconds come from the stored OTP timer value; 30 until one is read.
    val sharedPrefProvider = provideInternalComponent().sharedPrefProvider()
    // A null provider leaves the flow null; a missing context or data store yields a flow of a
    // single null. Both end at the default timer value.
    val timerValueFlow = sharedPrefProvider?.let { provider ->
        val hashedKey = provider.hashKey(UserScopePrefKeys.OTPTimerValue)
        provider.appContext?.getDataStore()?.data?.map { pref ->
            pref[stringPreferencesKey(hashedKey)]?.let { encrypted ->
                val decrypted = provider.decrypt(encrypted)
                // Only JSON decoding is guarded; a stored value that is not an integer becomes
                // null and falls back to the default.
                try {
                    provider.json.decodeFromString(Int.serializer(), decrypted)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        } ?: flowOf(null)
    }
    val timerState = timerValueFlow?.collectAsStateWithLifecycle(DEFAULT_RESEND_TIMER_SECONDS)

    CompositionLocalProvider(
        LocalActionInterceptor provides onAction,
        LocalResendTimerSeconds provides (timerState?.value ?: DEFAULT_RESEND_TIMER_SECONDS)
    ) {
        // If the resolver could not be built, nothing is rendered.
        resolver?.let { renderer.Render(component, it) }
    }
}

private fun buildOtpResolver(prompt: String): ContentResolver? {
    return try {
        ContentResolver(
            buildJsonObject { put("authenticationInput", JsonPrimitive(prompt)) }
        )
    } catch (e: Exception) {
        null
    }
}

private fun handleOtpAction(
    action: UIAction,
    authViewModel: AuthViewModel,
    navigation: OtpActionNavigation,
    strings: OtpActionStrings
) {
    when (action) {
        is AuthAction.FormSubmitAction -> {
            // A missing, non-string or empty code is ignored without calling either submit
            // callback.
            val otp = action.values[OTP_FIELD_ID] as? String
            if (!otp.isNullOrEmpty()) {
                authViewModel.verifyOtp(
                    otp = otp,
                    onSuccess = {
                        navigation.navigateUserName()
                        action.onSuccess()
                    },
                    onFailure = { code ->
                        applyVerifyOtpError(code?.toString(), action, strings.sendOtpError, strings.invalidOtpError)
                    }
                )
            }
        }
        is AuthAction.ResendCodeAction -> {
            authViewModel.reSendOtp(action.onRequest)
        }
        is AuthAction.OnEnterOtpAction -> { /* no-op */ }
        is AuthAction.CloseAction -> navigation.onBackPress()
        else -> navigation.onBackPress()
    }
}

private fun applyVerifyOtpError(
    code: String?,
    action: AuthAction.FormSubmitAction,
    sendOtpError: String,
    invalidOtpError: String
) {
    // Code 5263 maps to the send error text and 1008 to the invalid code text; a null or any other
    // code returns early, so action.onFailure is never called.
    val fieldError = when (code) {
        "5263" -> FormFieldError(sendOtpError)
        "1008" -> FormFieldError(invalidOtpError)
        else -> return
    }
    action.onFailure(mapOf(OTP_FIELD_ID to fieldError))
}
