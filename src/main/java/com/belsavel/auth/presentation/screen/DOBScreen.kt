/*
 * Renders a date-of-birth form from a bundled JSON layout and routes the form's UI actions through
 * an interceptor. Close actions and any unknown action go back. A submit with a non-empty dob
 * value goes to the view model's birthday update. On success the form action completes and the
 * screen dismisses. On failure the message, or a localized fallback, is shown as an error on the
 * dob field.
 */
package com.belsavel.auth.presentation.screen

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

@Composable
fun DOBScreen(
    authViewModel: AuthViewModel,
    onBackPress: () -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    val renderer = remember { BGAuthUIRenderer() }

    // The layout is read and decoded once and kept across recompositions. A missing or malformed
    // resource throws here.
    val component = remember {
        val json = context.resources
            .openRawResource(R.raw.json_ui_dob)
            .bufferedReader()
            .use { it.readText() }
        Json.decodeFromString<BGComponentModel>(json)
    }
    val errorMsg = languageStringResource(R.string.sm_wr)

    // Keying on these values rebuilds the lambda when a callback, the view model or the fallback
    // text changes, so no stale one is invoked.
    val actionInterceptor = remember(onBackPress, authViewModel, onDismiss, errorMsg) {
        { action: UIAction ->
            when (action) {
                is AuthAction.CloseAction -> {
                    onBackPress()
                }

                is AuthAction.FormSubmitAction -> {
                    val dob = action.values[DOB_FIELD_ID] as? String
                    // A null, non-string or empty value does nothing, and neither the action's
                    // onSuccess nor its onFailure is called.
                    if (!dob.isNullOrEmpty()) {
                        authViewModel.updateBirthday(dob,
                            onSuccess = {
                                action.onSuccess()
                                onDismiss()
                            },
                            onFailure = { _, message ->
                                action.onFailure(mapOf(DOB_FIELD_ID to FormFieldError(message ?: errorMsg)))
                            })
                    }
                }

                else -> {
                    onBackPress()
                }
            }
        }
    }
    // Actions raised by the rendered components reach the interceptor through this composition
    // local.
    CompositionLocalProvider(LocalActionInterceptor provides actionInterceptor) {
        renderer.Render(
            model = component,
            contentResolver = ContentResolver(JsonObject(emptyMap())),
        )
    }
}

private const val DOB_FIELD_ID = "dob"
