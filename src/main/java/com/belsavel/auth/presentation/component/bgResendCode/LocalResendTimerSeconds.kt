package com.belsavel.auth.presentation.component.bgResendCode

import androidx.compose.runtime.compositionLocalOf

/**
 * Fallback seconds used when no provider overrides LocalResendTimerSeconds in composition.
 */
const val DEFAULT_RESEND_TIMER_SECONDS = 30

/** Length of the countdown, in seconds, before the code can be sent again. */
val LocalResendTimerSeconds = compositionLocalOf { DEFAULT_RESEND_TIMER_SECONDS }
