/*
 * A country record that kotlinx.serialization can encode and decode.
 */
package com.belsavel.auth.presentation.component.bgPhoneTextField

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In serialized form, dialCode uses the key dial_code, while the other properties keep their
 * names.
 */
@Serializable
data class Country(
    val name: String,
    val flag: String,
    val code: String,
    @SerialName("dial_code")
    val dialCode: String
)
