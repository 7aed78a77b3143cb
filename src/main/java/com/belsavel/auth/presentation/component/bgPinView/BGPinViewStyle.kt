/*
 * Groups Compose dimensions and colors for boxes, borders and placeholder dots, plus a BGTextStyle
 * for text.
 */
package com.belsavel.auth.presentation.component.bgPinView

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.begenuin.core.components.bgText.BGTextStyle

/**
 * Every field is required with no defaults; errorBorderColor is held apart from boxBorderColor.
 */
data class BGPinViewStyle(
    val boxWidth: Dp,
    val boxHeight: Dp,
    val boxSpacing: Dp,
    val boxPadding: Dp,
    val boxCornerRadius: Dp,
    val boxColor: Color,
    val boxBorderColor: Color,
    val errorBorderColor: Color,
    val boxBorderWidth: Dp,
    val placeholderDotSize: Dp,
    val placeholderDotColor: Color,
    val textStyle: BGTextStyle
)
