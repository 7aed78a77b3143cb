/*
 * Groups the three Compose colors for the prompt, timer and resend link.
 */
package com.belsavel.auth.presentation.component.bgResendCode

import androidx.compose.ui.graphics.Color

data class BGResendCodeColors(
    val prompt: Color,
    val timer: Color,
    val resendLink: Color,
)
