// Stand-in for the core SDK (com.begenuin.core), which is not available: draws server-driven UI (BGComponentModel) through a registry of composables by type.
package com.begenuin.core.components

import androidx.compose.runtime.Composable
import com.begenuin.core.model.BGComponentModel

typealias BGComponent = @Composable (BGComponentModel, ContentResolver, Any) -> Unit

class BGComponentRegistry {
    private val components = mutableMapOf<String, BGComponent>()

    fun register(type: String, component: BGComponent) {
        components[type] = component
    }

    /** Draws [model] with the component registered for its type; [scope] is what the parent hands down. */
    @Composable
    fun View(model: BGComponentModel, resolver: ContentResolver, scope: Any) {
        components[model.type]?.invoke(model, resolver, scope)
    }
}

open class BGUIRenderer {
    val registry = BGComponentRegistry()

    init {
        registerGenericComponents(registry)
    }

    @Composable
    fun Render(model: BGComponentModel, contentResolver: ContentResolver) {
        registry.View(model, contentResolver, Unit)
    }
}
