/*
 * Bundles a phone field's error flag, optional error details and drawable icon id, defaulting to
 * false, null and 0.
 */
package com.belsavel.auth.presentation.component.bgPhoneTextField

import androidx.annotation.DrawableRes
import com.begenuin.core.components.bgForm.ErrorModel

data class BGPhoneTextFieldError(
    val isError: Boolean = false,
    val error: ErrorModel? = null,
    @param:DrawableRes val errorIconRes: Int = 0
)
