package com.belsavel.auth

import com.begenuin.core.components.BGUIRenderer
import com.belsavel.auth.presentation.components.GoogleSignInButton
import com.belsavel.auth.presentation.components.PhoneTextField
import com.belsavel.auth.presentation.components.PinView
import com.belsavel.auth.presentation.components.ResendCode

class BGAuthUIRenderer : BGUIRenderer() {

    init {
        // The root "auth_sdk" node draws nothing itself; it renders each child through the same
        // registry, and a null child list renders nothing.
        registry.register("auth_sdk") { model, resolver, any ->
            model.children?.forEach { childModel ->
                registry.View(childModel, resolver, any)
            }
        }

        // These type keys must match the type strings in the UI model, or the matching component
        // is never drawn.
        registry.register("phone_text_field") { model, resolver, any ->
            PhoneTextField(model, resolver, any)
        }
        registry.register("pin_view") { model, resolver, any ->
            PinView(model, resolver, any)
        }
        registry.register("resend_code") { model, resolver, any ->
            ResendCode(model, resolver, any)
        }
        registry.register("google_sign_in_button") { model, resolver, any ->
            GoogleSignInButton(model, resolver, any)
        }
    }

}
