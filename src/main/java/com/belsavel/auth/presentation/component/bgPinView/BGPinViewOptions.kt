/*
 * Pin view settings defaulting to six pins with autoFocus enabled.
 */
package com.belsavel.auth.presentation.component.bgPinView

data class BGPinViewOptions(
    val pinCount: Int = 6,
    val autoFocus: Boolean = true,
)
