/*
 * Serializable layout mapping the pin_view_style key to optional pin view attributes, null when
 * absent.
 */
package com.belsavel.auth.presentation.component.bgPinView

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BGPinViewLayout(
    @SerialName(value = "pin_view_style")
    val pinViewStyle: BGPinViewAttributes? = null,
)
