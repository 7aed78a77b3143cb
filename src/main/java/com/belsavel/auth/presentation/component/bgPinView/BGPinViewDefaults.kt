package com.belsavel.auth.presentation.component.bgPinView

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.begenuin.core.components.bgText.BGTextStyle
import com.begenuin.core.components.bgText.with
import com.begenuin.core.designsystem.IDesignSystemProvider
import com.begenuin.core.designsystem.LocalDesignSystem
import com.begenuin.core.theme.LocalThemeModel
import com.begenuin.core.theme.statusError
import com.begenuin.core.utility.Utility.toComposeColor

/**
 * Resolves pin-view styling from the current theme and design-system composition locals, so it
 * must be called inside composition.
 */
object BGPinViewDefaults {

    /**
     * Builds a [BGPinViewStyle] anchored to the active theme tokens. Pass a value for any field
     * you want to override; every null field falls back to:
     *
     *  - geometry / decoration → PIN_ITEM_* / PIN_PLACEHOLDER_DOT_DIAMETER constants
     *  - box background / border → tertiary palette tokens
     *  - error border colour → statusError
     *  - placeholder dot colour → secondary500
     *  - text style → [IDesignSystemProvider.semiBold24TextStyle], coloured secondary900
     *    and centred. [boxPadding] defaults to 0.dp.
     */
    @Composable
    fun style(
        boxWidth: Dp? = null,
        boxHeight: Dp? = null,
        boxSpacing: Dp? = null,
        boxPadding: Dp? = null,
        boxCornerRadius: Dp? = null,
        boxColor: Color? = null,
        boxBorderColor: Color? = null,
        errorBorderColor: Color? = null,
        boxBorderWidth: Dp? = null,
        placeholderDotSize: Dp? = null,
        placeholderDotColor: Color? = null,
        textStyle: BGTextStyle? = null,
        textColor: Color? = null,
    ): BGPinViewStyle {
        // Theme tokens are read at call time, so a theme change gives the defaults from the new
        // theme on recomposition.
        val themeModel = LocalThemeModel.current
        val designSystem = LocalDesignSystem.current
        // The text colour is resolved before the text style so it applies to both a
        // caller-supplied style and the default one.
        val resolvedTextColor = textColor ?: themeModel.secondary.secondary900.toComposeColor()
        // Every field in the result is non-null, because each override falls back to a constant, a
        // theme token or 0.dp. The text style is always recoloured and centred, so a passed style
        // keeps its font but loses its own colour and alignment.
        return BGPinViewStyle(
            boxWidth = boxWidth ?: PIN_ITEM_WIDTH,
            boxHeight = boxHeight ?: PIN_ITEM_HEIGHT,
            boxSpacing = boxSpacing ?: PIN_ITEM_SPACING,
            boxPadding = boxPadding ?: 0.dp,
            boxCornerRadius = boxCornerRadius ?: PIN_ITEM_CORNER_RADIUS,
            boxColor = boxColor ?: themeModel.tertiary.tertiary100.toComposeColor(),
            boxBorderColor = boxBorderColor ?: themeModel.tertiary.tertiary200.toComposeColor(),
            errorBorderColor = errorBorderColor ?: statusError,
            boxBorderWidth = boxBorderWidth ?: PIN_ITEM_BORDER_WIDTH,
            placeholderDotSize = placeholderDotSize ?: PIN_PLACEHOLDER_DOT_DIAMETER,
            placeholderDotColor = placeholderDotColor ?: themeModel.secondary.secondary500.toComposeColor(),
            textStyle = (textStyle ?: designSystem.semiBold24TextStyle)
                .with(color = resolvedTextColor, textAlign = TextAlign.Center)
        )
    }
}
