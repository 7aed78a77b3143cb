/*
 * Groups the values that style the phone text field's hint text, input text and border.
 */
package com.belsavel.auth.presentation.component.bgPhoneTextField

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.begenuin.core.components.bgText.BGTextStyle

/**
 * Every property is required and non-null, unlike the matching overrides class.
 */
data class BGPhoneTextFieldStyle(
    val hintTextStyle: BGTextStyle,
    val contentTextStyle: BGTextStyle,
    val borderWidth: Dp,
    val borderColor: Color,
    val errorBorderColor: Color,
)
