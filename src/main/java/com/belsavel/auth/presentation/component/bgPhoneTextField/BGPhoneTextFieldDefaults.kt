/*
 * Builds the phone text field style from the current theme and design system; each non-null field
 * in the overrides replaces its default.
 */
package com.belsavel.auth.presentation.component.bgPhoneTextField

import androidx.compose.runtime.Composable
import com.begenuin.core.components.bgText.with
import com.begenuin.core.designsystem.LocalDesignSystem
import com.begenuin.core.theme.LocalThemeModel
import com.begenuin.core.theme.statusError
import com.begenuin.core.utility.Utility

object BGPhoneTextFieldDefaults {
    @Composable
    fun style(
        overrides: BGPhoneTextFieldStyleOverrides = BGPhoneTextFieldStyleOverrides()
    ): BGPhoneTextFieldStyle {
        // Both values are composition locals, so style can only be called from composable code.
        val theme = LocalThemeModel.current
        val designSystem = LocalDesignSystem.current

        // Colors are resolved before the text styles, so they are applied to overridden styles
        // too; a custom hintTextStyle still takes the theme color unless hintTextColor is also
        // set.
        val hintColor = overrides.hintTextColor
            ?: Utility.toComposeColor(theme.secondary.secondary700)
        val contentColor = overrides.contentTextColor
            ?: Utility.toComposeColor(theme.secondary.secondary900)

        return BGPhoneTextFieldStyle(
            hintTextStyle = (overrides.hintTextStyle ?: designSystem.medium17TextStyle)
                .with(color = hintColor),
            contentTextStyle = (overrides.contentTextStyle ?: designSystem.medium17TextStyle)
                .with(color = contentColor),
            borderWidth = overrides.borderWidth ?: PHONE_BORDER_WIDTH,
            borderColor = overrides.borderColor
                ?: Utility.toComposeColor(theme.secondary.secondary150),
            errorBorderColor = overrides.errorBorderColor ?: statusError
        )
    }
}
