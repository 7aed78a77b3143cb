// Stand-in for the core SDK (com.begenuin.core), which is not available: shared modifiers and the action interceptor that screens provide.
package com.begenuin.core.utility

import androidx.compose.foundation.clickable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import com.begenuin.core.actions.UIAction
import kotlinx.serialization.json.Json

object CommonComposables {
    fun Modifier.bgClick(onClick: () -> Unit): Modifier = clickable(onClick = onClick)
}

val LocalActionInterceptor = compositionLocalOf<(UIAction) -> Unit> { {} }

object Parser {
    val json = Json { ignoreUnknownKeys = true; explicitNulls = false }
}
