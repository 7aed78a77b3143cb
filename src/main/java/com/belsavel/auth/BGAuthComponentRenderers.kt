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
internal object BGAuthComponentRenderers {

    /**
     * Renders a phone text field.
     */
    internal var phoneTextField: @Composable (BGComponentModel, ContentResolver, Any) -> Unit = { model, _, scope ->
        BGPhoneTextField(model, scope)
    }

    /**
     * Renders a pin view.
     */
    internal var pinView: @Composable (BGComponentModel, ContentResolver, Any) -> Unit = { model, _, scope ->
        BGPinView(model, scope)
    }

    /**
     * Renders a resend code view.
     */
    internal var resendCode: @Composable (BGComponentModel, ContentResolver, Any) -> Unit = { model, _, scope ->
        BGResendCodeView(model, scope)
    }

    /**
     * Renders a Google sign-in button.
     */
    internal var googleSignInButton: @Composable (BGComponentModel, ContentResolver, Any) -> Unit = { model, _, scope ->
        BGGoogleSignInButton(model, scope)
    }
}
