// Stand-in for the core SDK (com.begenuin.core), which is not available: the host's theme and fixed colours.
package com.begenuin.core.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.begenuin.core.model.ThemeModel

val LocalThemeModel = staticCompositionLocalOf { ThemeModel() }
val statusError = Color(0xFFD32F2F)
val utilityBlack = Color(0xFF000000)
