// Stand-in for the core SDK (com.begenuin.core), which is not available: what the rendered UI raises and a screen intercepts.
package com.begenuin.core.actions

interface UIAction

data class FormFieldError(val message: String)

sealed class AuthAction : UIAction {
    data object CloseAction : AuthAction()
    data object GoogleSignInAction : AuthAction()
    data object OnEnterOtpAction : AuthAction()

    class FormSubmitAction(
        val toggleState: String,
        val values: Map<String, Any?>,
        val onSuccess: () -> Unit,
        val onFailure: (Map<String, FormFieldError>) -> Unit,
    ) : AuthAction()

    class ResendCodeAction(val onRequest: () -> Unit) : AuthAction()

    class CheckFieldAvailabilityAction(
        val value: String,
        val onSuccess: () -> Unit,
        val onFailure: (String?) -> Unit,
    ) : AuthAction()
}
