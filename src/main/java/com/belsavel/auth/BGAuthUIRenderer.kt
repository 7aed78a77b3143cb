package com.belsavel.auth

import com.begenuin.core.components.BGUIRenderer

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
        registry.register("phone_text_field", `ComposableSingletons$BGAuthUIRendererKt`.`lambda-1`)
        registry.register("pin_view", `ComposableSingletons$BGAuthUIRendererKt`.`lambda-2`)
        registry.register("resend_code", `ComposableSingletons$BGAuthUIRendererKt`.`lambda-3`)
        registry.register("google_sign_in_button", `ComposableSingletons$BGAuthUIRendererKt`.`lambda-4`)
    }

}
