package com.belsavel.auth

import androidx.compose.runtime.Composable
import com.begenuin.core.components.ContentResolver
import com.begenuin.core.model.BGComponentModel
import com.belsavel.auth.presentation.component.bgGoogleSignInButton.BGGoogleSignInButton
import com.belsavel.auth.presentation.component.bgPhoneTextField.BGPhoneTextField
import com.belsavel.auth.presentation.component.bgPinView.BGPinView
import com.belsavel.auth.presentation.component.bgResendCode.BGResendCodeView

/**
 * Composable renderers for the auth components; the content resolver argument is not used.
 */
@Suppress("ObjectPropertyName")
internal object `ComposableSingletons$BGAuthUIRendererKt` {

    /**
     * Renders a phone text field.
     */
    internal var `lambda-1`: @Composable (BGComponentModel, ContentResolver, Any) -> Unit = { model, _, scope ->
        BGPhoneTextField(model, scope)
    }

    /**
     * Renders a pin view.
     */
    internal var `lambda-2`: @Composable (BGComponentModel, ContentResolver, Any) -> Unit = { model, _, scope ->
        BGPinView(model, scope)
    }

    /**
     * Renders a resend code view.
     */
    internal var `lambda-3`: @Composable (BGComponentModel, ContentResolver, Any) -> Unit = { model, _, scope ->
        BGResendCodeView(model, scope)
    }

    /**
     * Renders a Google sign-in button.
     */
    internal var `lambda-4`: @Composable (BGComponentModel, ContentResolver, Any) -> Unit = { model, _, scope ->
        BGGoogleSignInButton(model, scope)
    }
}
