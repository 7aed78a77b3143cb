package com.belsavel.auth.presentation.component.bgPhoneTextField

/**
 * Content model for the phone text field.
 *
 * @property initialCountryCode Country code used for the initial country selection.
 */
data class BGPhoneTextFieldContent(
    val initialCountryCode: String? = null,
    val hintText: String? = null
)
