/*
 * Mirrors the style properties as nullable values defaulting to null, and adds separate hint and
 * content text colors.
 */
package com.belsavel.auth.presentation.component.bgPhoneTextField

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.begenuin.core.components.bgText.BGTextStyle

/**
 * Any field can be left null; the style class has no counterpart for the two color fields.
 */
data class BGPhoneTextFieldStyleOverrides(
    val hintTextStyle: BGTextStyle? = null,
    val hintTextColor: Color? = null,
    val contentTextStyle: BGTextStyle? = null,
    val contentTextColor: Color? = null,
    val borderWidth: Dp? = null,
    val borderColor: Color? = null,
    val errorBorderColor: Color? = null,
)
