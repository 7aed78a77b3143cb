package com.belsavel.auth

import com.begenuin.core.components.BGUIRenderer

/**
 * Builds a renderer whose inherited registry maps auth component type keys to render functions.
 * All of them are registered when the renderer is constructed.
 */
class BGAuthUIRenderer : BGUIRenderer() {

    init {
        // The auth_sdk container draws nothing itself and renders each child through the same
        // registry. A null child list renders nothing.
        registry.register("auth_sdk") { model, resolver, scope ->
            model.children?.forEach { childModel ->
                registry.View(childModel, resolver, scope)
            }
        }

        registry.register("phone_text_field", BGAuthComponentRenderers.phoneTextField)
        registry.register("pin_view", BGAuthComponentRenderers.pinView)
        registry.register("resend_code", BGAuthComponentRenderers.resendCode)
        registry.register("google_sign_in_button", BGAuthComponentRenderers.googleSignInButton)
    }

}
