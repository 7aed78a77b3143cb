/*
 * Serializable nickname-validation result; missing JSON "code" or "message" keys decode to null.
 */
package com.belsavel.auth.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BGValidateNicknameModel(
    @SerialName("code")
    val code: String? = null,
    @SerialName("message")
    val message: String? = null,
)
