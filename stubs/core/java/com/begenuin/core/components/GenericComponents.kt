// Stand-in for the core SDK (com.begenuin.core), which is not available: the generic component types (form, text, text_field, button) that the auth layouts use.
package com.begenuin.core.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.begenuin.core.actions.AuthAction
import com.begenuin.core.components.bgForm.BGFormScope
import com.begenuin.core.components.bgForm.ErrorModel
import com.begenuin.core.components.bgText.BGText
import com.begenuin.core.components.bgText.BGTextModel
import com.begenuin.core.designsystem.LocalDesignSystem
import com.begenuin.core.model.BGAction
import com.begenuin.core.model.BGComponentModel
import com.begenuin.core.utility.LocalActionInterceptor
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/** Registers "form", "text", "text_field" and "button"; each raises its actions through [LocalActionInterceptor]. */
fun registerGenericComponents(registry: BGComponentRegistry) {
    registry.register("form") { model, resolver, _ -> Form(registry, model, resolver) }
    registry.register("text") { model, resolver, _ -> TextNode(model, resolver) }
    registry.register("text_field") { model, _, scope -> TextFieldNode(model, scope) }
    registry.register("button") { model, resolver, scope -> ButtonNode(model, resolver, scope) }
}

/** Holds the fields' state; a child with "visible_when" is drawn only while the toggle equals it. */
@Composable
private fun Form(registry: BGComponentRegistry, model: BGComponentModel, resolver: ContentResolver) {
    val interceptor by rememberUpdatedState(LocalActionInterceptor.current)
    val formScope = remember { BGFormScope(model.content?.string("toggle") ?: "phone") { interceptor(it) } }
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        model.children?.forEach { child ->
            val visibleWhen = child.content?.string("visible_when")
            if (visibleWhen == null || visibleWhen == formScope.toggleState) {
                registry.View(child, resolver, formScope)
            }
        }
    }
}

@Composable
private fun TextNode(model: BGComponentModel, resolver: ContentResolver) {
    val interceptor = LocalActionInterceptor.current
    val styles = LocalDesignSystem.current
    val style = if (model.content?.string("style") == "title") styles.headline4MediumTextStyle else styles.body1MediumTextStyle
    val action = model.action
    BGText(
        model = BGTextModel(content = resolver.text(model).orEmpty(), style = style),
        modifier = if (action != null) Modifier.clickable { interceptor(BGAction(action.type)) } else Modifier,
    )
}

@Composable
private fun TextFieldNode(model: BGComponentModel, scope: Any) {
    val id = model.id ?: return
    val interceptor = LocalActionInterceptor.current
    val form = scope as? BGFormScope ?: remember { BGFormScope("phone", interceptor) }
    val content = model.content
    val hint = content?.string("hint")
    val checkAvailability = (content?.get("check_availability") as? JsonPrimitive)?.booleanOrNull == true
    val keyboardType = when (content?.string("keyboard")) {
        "email" -> KeyboardType.Email
        "number" -> KeyboardType.Number
        else -> KeyboardType.Text
    }
    val error = form.errors[id]
    OutlinedTextField(
        value = form.values[id] as? String ?: "",
        onValueChange = { value ->
            form.setValue(id, value)
            if (checkAvailability && value.isNotBlank()) {
                // A late answer for an older value is ignored.
                interceptor(
                    AuthAction.CheckFieldAvailabilityAction(
                        value = value,
                        onSuccess = { if (form.values[id] == value) form.errors.remove(id) },
                        onFailure = { message ->
                            if (form.values[id] == value) {
                                if (message != null) form.errors[id] = ErrorModel(message) else form.errors.remove(id)
                            }
                        },
                    )
                )
            }
        },
        modifier = Modifier.fillMaxWidth().testTag(id),
        label = hint?.let { { Text(it) } },
        isError = error != null,
        supportingText = error?.let { { Text(it.message) } },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
    )
}

/** "submit" submits the form, "close" closes, "toggle" flips phone/email; any other type is raised as a BGAction. */
@Composable
private fun ButtonNode(model: BGComponentModel, resolver: ContentResolver, scope: Any) {
    val interceptor = LocalActionInterceptor.current
    val form = scope as? BGFormScope
    val type = model.action?.type
    val label = if (type == "toggle" && form?.toggleState == "email") {
        model.content?.string("text_alt") ?: resolver.text(model)
    } else {
        resolver.text(model)
    }
    Button(onClick = {
        when (type) {
            null -> Unit
            "submit" -> form?.submit()
            "close" -> interceptor(AuthAction.CloseAction)
            "toggle" -> form?.let { it.toggleState = if (it.toggleState == "phone") "email" else "phone" }
            else -> interceptor(BGAction(type))
        }
    }) {
        Text(label.orEmpty())
    }
}
