/*
 * Serializable login result with nullable status, device, flow, session and retry fields; the
 * defaulted id lets it serve as BGData.
 */
package com.belsavel.auth.model

import com.begenuin.core.repository.BGData
import kotlinx.serialization.Serializable

@Serializable
data class BGLogInOtpModel(
    val status: String?,
    val deviceId: String?,
    val flowType: String?,
    val preAuthSessionId: String?,
    val retryTime: Int?,
    override val id: String = ""
) : BGData
