/*
 * Renders a server-driven auth UI decoded from a raw JSON resource and routes its UI actions to
 * navigation and the view model. AuthScreen builds the renderer, the decoded model, a navigation
 * bundle and resolved strings, then installs a handler through a composition local so rendered
 * components report actions to handleAuthAction. That handler dismisses, starts OTP sending, opens
 * WebViews or starts Google sign-in. OTP failures go through applySendOtpError, which turns an
 * error code and the form's toggle into one field error passed back to the form.
 */
package com.belsavel.auth.presentation.screen

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.begenuin.core.actions.AuthAction
import com.begenuin.core.actions.FormFieldError
import com.begenuin.core.actions.UIAction
import com.begenuin.core.components.ContentResolver
import com.begenuin.core.language.languageStringResource
import com.begenuin.core.model.BGAction
import com.begenuin.core.model.BGComponentModel
import com.begenuin.core.utility.LocalActionInterceptor
import com.begenuin.core.utility.Utility
import com.belsavel.auth.BGAuthUIRenderer
import com.belsavel.auth.R
import com.belsavel.auth.viewmodel.AuthViewModel

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/** Action type for terms-of-service open. */
private const val TOS_KEY = "open_tos"

/** Action type for privacy-policy open. */
private const val PRIVACY_POLICY_KEY = "open_privacy"

/**
 * Auth feature screen: loads the auth json_ui, renders it and handles its action callbacks.
 */
@Composable
fun AuthScreen(
    authViewModel: AuthViewModel,
    onDismiss: () -> Unit,
    navigateOtpScreen: () -> Unit,
    navigateWebView: (title: String, url: String) -> Unit,
    navigateGoogleLoginWebView: (Map<String, String>) -> Unit,
) {
    val context = LocalContext.current
    // Remembered without keys, so the same renderer instance survives recomposition.
    val renderer = remember { BGAuthUIRenderer() }
    // The resource is read and decoded only on first composition; a malformed resource throws
    // here, during composition.
    val jsonUiBGComponentModel = remember {
        val json = context.resources.openRawResource(R.raw.json_ui_auth)
            .bufferedReader().use { it.readText() }
        Json.decodeFromString(BGComponentModel.serializer(), json)
    }
    // Rebuilt on each composition, so the handler always calls the latest callbacks passed in.
    val navigation = AuthActionNavigation(onDismiss, navigateOtpScreen, navigateWebView, navigateGoogleLoginWebView)
    // The strings are resolved here in composable scope because handleAuthAction runs outside
    // composition and cannot call languageStringResource itself.
    val strings = AuthActionStrings(
        tosTitle = languageStringResource(R.string.en_ts),
        ppTitle = languageStringResource(R.string.en_pvpc),
        emailError = languageStringResource(R.string.em_v_err),
        phoneError = languageStringResource(R.string.en_v_ph),
        sendOtpError = languageStringResource(R.string.una_s_co),
    )
    // navigation and strings are new plain-class instances on each composition and are compared by
    // identity, so this key set rebuilds the lambda on every recomposition.
    val onAction = remember(authViewModel, context, navigation, strings) {
        { action: UIAction -> handleAuthAction(action, authViewModel, context, navigation, strings) }
    }
    // Every component composed by Render sees onAction as the action interceptor.
    CompositionLocalProvider(LocalActionInterceptor provides onAction) {
        // An empty dynamic-text object means no runtime values are injected into the layout.
        renderer.Render(jsonUiBGComponentModel, ContentResolver(dynamicText = JsonObject(emptyMap())))
    }
}

/**
 * Dispatches auth actions: close, OTP form submit, terms/privacy links and Google sign-in.
 * Any other action dismisses the screen.
 */
private fun handleAuthAction(
    action: UIAction,
    authViewModel: AuthViewModel,
    context: Context,
    navigation: AuthActionNavigation,
    strings: AuthActionStrings,
) {
    // Branches are tried in order, and an action that matches none of them dismisses the screen.
    when (action) {
        is AuthAction.CloseAction -> navigation.onDismiss()
        is AuthAction.FormSubmitAction -> authViewModel.sendOtp(
            input = action,
            onSuccess = navigation.navigateOtpScreen,
            onFailure = { errorCode ->
                if (errorCode == null && !Utility.isNetworkAvailable(context.applicationContext)) {
                    // Only a null code while offline shows the toast. A null code with the network
                    // up falls through and yields the toggle-based field error.
                    Utility.showNoInternetToast(context)
                } else {
                    // The code is stringified so that numeric codes compare against the string
                    // literals below; for example, 5263 becomes "5263".
                    applySendOtpError(
                        errorCode = errorCode?.toString(),
                        action = action,
                        emailError = strings.emailError,
                        phoneError = strings.phoneError,
                        sendOtpError = strings.sendOtpError,
                    )
                }
            },
        )
        is BGAction ->
            when (action.type) {
                // Opens the terms page in the WebView under its localized title.
                TOS_KEY -> navigation.navigateWebView(
                    strings.tosTitle,
                    "https://auth-host.example/terms",
                )
                PRIVACY_POLICY_KEY -> navigation.navigateWebView(
                    strings.ppTitle,
                    "https://auth-host.example/privacy",
                )
                else -> navigation.onDismiss()
            }
        is AuthAction.GoogleSignInAction -> authViewModel.getAuthorizationURL(
            onResultUrl = { signInArgs -> navigation.navigateGoogleLoginWebView(signInArgs) },
        )
        else -> navigation.onDismiss()
    }
}

/**
 * Maps backend send-OTP error codes onto a single-field [FormFieldError]:
 *  - `5263` → the generic send-OTP error.
 *  - anything else → the email or phone error, depending on the toggle.
 * The target field is `email` when the toggle is email, `phone` otherwise.
 */
private fun applySendOtpError(
    errorCode: String?,
    action: AuthAction.FormSubmitAction,
    emailError: String,
    phoneError: String,
    sendOtpError: String,
) {
    // Any toggle value other than "email", including an unexpected one, targets the phone field.
    val targetField = if (action.toggleState == "email") {
        "email"
    } else {
        "phone"
    }
    val error = when {
        // For example, code 5263 with toggle "phone" puts the generic send-OTP message on the
        // phone field.
        errorCode == "5263" -> FormFieldError(sendOtpError)
        errorCode == "5114" ->
            if (action.toggleState == "email") FormFieldError(emailError) else FormFieldError(phoneError)
        // Any other or null code, such as 4000 with toggle "email", puts emailError on the email
        // field.
        action.toggleState == "email" -> FormFieldError(emailError)
        else -> FormFieldError(phoneError)
    }
    // The map always holds exactly one entry, keyed by the field chosen above, and is handed back
    // to the form's own failure callback.
    action.onFailure(mapOf(targetField to error))
}
