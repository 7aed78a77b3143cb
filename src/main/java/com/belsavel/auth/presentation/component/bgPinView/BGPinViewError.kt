package com.belsavel.auth.presentation.component.bgPinView

import androidx.annotation.DrawableRes
import com.begenuin.core.components.bgForm.ErrorModel

/**
 * Error display state passed to [BGPinView]: whether the view is in error, the
 * optional [message] to show and the [iconRes] drawable that goes with it.
 */
data class BGPinViewError(
    val isError: Boolean = false,
    val message: ErrorModel? = null,
    @param:DrawableRes
    val iconRes: Int = 0
)
