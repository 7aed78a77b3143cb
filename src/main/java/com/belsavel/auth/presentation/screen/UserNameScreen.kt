/*
 * Shows a username form whose layout is decoded from a raw JSON resource and drawn by
 * BGAuthUIRenderer. The composable provides a lambda as LocalActionInterceptor. Any action passed
 * to that lambda goes to handleUserNameAction, together with the view model, the navigation
 * callbacks and the resolved error texts. A form submit with a non-empty name calls updateUsername
 * and, on success, navigateDob. An availability check calls checkUsernameAvailability and maps its
 * error codes to a field message, while CloseAction and any other action call onBackPress.
 */
package com.belsavel.auth.presentation.screen

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.begenuin.core.actions.AuthAction
import com.begenuin.core.actions.FormFieldError
import com.begenuin.core.actions.UIAction
import com.begenuin.core.components.ContentResolver
import com.begenuin.core.language.languageStringResource
import com.begenuin.core.model.BGComponentModel
import com.begenuin.core.utility.LocalActionInterceptor
import com.belsavel.auth.BGAuthUIRenderer
import com.belsavel.auth.R
import com.belsavel.auth.viewmodel.AuthViewModel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * This key is used both to read the submitted value and to attach field errors, so the two stay
 * matched.
 */
private const val USERNAME_FIELD_ID = "user_name"

@Composable
fun UserNameScreen(
    isFromFeed: Boolean,
    authViewModel: AuthViewModel,
    onBackPress: () -> Unit,
    navigateDob: () -> Unit,
) {
    val context = LocalContext.current
    val renderer = remember { BGAuthUIRenderer() }

    val model = remember {
        // Because of remember, the resource is read and decoded once per composition, and
        // malformed JSON makes decodeFromString throw.
        context.resources.openRawResource(R.raw.json_ui_user_name).bufferedReader().use { it.readText() }
            .let { Json.decodeFromString<BGComponentModel>(it) }
    }
    val navigation = UserNameActionNavigation(onBackPress = onBackPress, navigateDob = navigateDob)
    val strings = UserNameActionStrings(
        userTakenMessage = languageStringResource(R.string.un_n_av_err),
        errorMessage = languageStringResource(R.string.sm_wr),
    )
    // The lambda is recreated on every recomposition, so it captures the current navigation and
    // strings.
    val action: (UIAction) -> Unit = { uiAction ->
        handleUserNameAction(
            uiAction = uiAction,
            authViewModel = authViewModel,
            navigation = navigation,
            strings = strings,
        )
    }

    CompositionLocalProvider(LocalActionInterceptor provides action) {
        // The content resolver is given an empty JSON object.
        renderer.Render(model = model, contentResolver = ContentResolver(JsonObject(emptyMap())))
    }

    // When the screen is opened from the feed, the empty handler consumes the system back press,
    // so pressing back does nothing here.
    if (isFromFeed) BackHandler(true) {}
}

private fun handleUserNameAction(
    uiAction: UIAction,
    authViewModel: AuthViewModel,
    navigation: UserNameActionNavigation,
    strings: UserNameActionStrings,
) {
    when (uiAction) {
        is AuthAction.CloseAction -> navigation.onBackPress()
        is AuthAction.FormSubmitAction -> {
            val userName = uiAction.values[USERNAME_FIELD_ID] as? String
            // A missing, non-string or empty value makes no request and calls neither of the
            // action's callbacks.
            if (!userName.isNullOrEmpty()) {
                // On success, navigation runs before the action's onSuccess. On failure, a null
                // server message falls back to strings.errorMessage, and the error is attached
                // under the username field.
                authViewModel.updateUsername(
                    nickname = userName,
                    onSuccess = {
                        navigation.navigateDob()
                        uiAction.onSuccess()
                    },
                    onFailure = { _, errorMessage ->
                        uiAction.onFailure(mapOf(
                            USERNAME_FIELD_ID to FormFieldError(
                                message = errorMessage ?: strings.errorMessage,
                            ),
                        ))
                    },
                )
            }
        }

        is AuthAction.CheckFieldAvailabilityAction -> {
            val currentValue = uiAction.value
            val onAvailable = uiAction.onSuccess
            // The action's onSuccess is passed straight through. Failure codes other than 5072,
            // 5073 and 5074 give a null message, so a code such as "9999" leads to
            // onFailure(null).
            authViewModel.checkUsernameAvailability(
                nickname = currentValue,
                onFailure = { errorCode, errorMessage ->
                    // 5073 means the name is taken; 5072 and 5074 pass the server's message through
                    val message = when (errorCode) {
                        "5072", "5074" -> errorMessage
                        "5073" -> strings.userTakenMessage
                        else -> null
                    }
                    uiAction.onFailure(message)
                },
                onSuccess = onAvailable,
            )
        }

        else -> navigation.onBackPress()
    }
}
