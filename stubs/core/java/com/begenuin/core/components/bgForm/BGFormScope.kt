// Stand-in for the core SDK (com.begenuin.core), which is not available: the form that the renderer hands to its fields as their scope.
package com.begenuin.core.components.bgForm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.begenuin.core.actions.AuthAction
import com.begenuin.core.actions.UIAction

data class ErrorModel(val message: String)

/** Holds the fields' values and errors by id and the phone/email toggle; [submit] raises FormSubmitAction. */
class BGFormScope(toggleState: String, private val onAction: (UIAction) -> Unit) {
    val values = mutableStateMapOf<String, Any?>()
    val errors = mutableStateMapOf<String, ErrorModel>()
    var toggleState by mutableStateOf(toggleState)

    /** A new value clears the field's error. */
    fun setValue(id: String, value: Any?) {
        values[id] = value
        errors.remove(id)
    }

    fun submit() {
        errors.clear()
        onAction(
            AuthAction.FormSubmitAction(
                toggleState = toggleState,
                values = values.toMap(),
                onSuccess = {},
                onFailure = { failed -> failed.forEach { (id, e) -> errors[id] = ErrorModel(e.message) } },
            )
        )
    }
}
