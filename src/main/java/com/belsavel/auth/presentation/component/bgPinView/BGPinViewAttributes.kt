/*
 * Holds optional styling values for a PIN entry view, decoded by kotlinx.serialization from
 * snake_case keys. It exposes the color strings as Compose Color values through computed getters.
 */
package com.belsavel.auth.presentation.component.bgPinView

import androidx.compose.ui.graphics.Color
import com.begenuin.core.utility.Utility
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the input decode as null instead of failing.
 * Callers must supply their own fallback for any null.
 */
@Serializable
data class BGPinViewAttributes(
    @SerialName("box_width") val boxWidth: Float? = null,
    @SerialName("box_height") val boxHeight: Float? = null,
    @SerialName("box_spacing") val boxSpacing: Float? = null,
    @SerialName("box_padding") val boxPadding: Float? = null,
    @SerialName("box_corner_radius") val boxCornerRadius: Float? = null,
    @SerialName("box_color") val boxColor: String? = null,
    @SerialName("box_border_color") val boxBorderColor: String? = null,
    @SerialName("box_border_width") val boxBorderWidth: Float? = null,
    @SerialName("error_border_color") val errorBorderColor: String? = null,
    @SerialName("placeholder_dot_size") val placeholderDotSize: Float? = null,
    @SerialName("placeholder_dot_color") val placeholderDotColor: String? = null,
    @SerialName("text_style") val textStyle: String? = null,
    @SerialName("text_color") val textColor: String? = null
) {
    /**
     * These getters have no backing field, so the string is converted again on each read. A null
     * string short-circuits through ?. to null, and otherwise the result of Utility's
     * toComposeColorOrNull is returned as is.
     */
    val resolvedBoxColor: Color?
        get() = with(Utility) { boxColor?.toComposeColorOrNull() }
    val resolvedBoxBorderColor: Color?
        get() = with(Utility) { boxBorderColor?.toComposeColorOrNull() }
    /**
     * This resolves separately from resolvedBoxBorderColor, so one can be null while the other is
     * set.
     */
    val resolvedErrorBorderColor: Color?
        get() = with(Utility) { errorBorderColor?.toComposeColorOrNull() }
    val resolvedPlaceholderDotColor: Color?
        get() = with(Utility) { placeholderDotColor?.toComposeColorOrNull() }
    val resolvedTextColor: Color?
        get() = with(Utility) { textColor?.toComposeColorOrNull() }
}
