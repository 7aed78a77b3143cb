package com.belsavel.auth.presentation.screen

/**
 * Pre-resolved localized strings used when handling auth actions.
 *
 * [tosTitle]/[ppTitle] are the localized WebView screen titles; [emailError]/[phoneError]/[sendOtpError]
 * are used by the OTP-submit action handler.
 */
internal class AuthActionStrings(
    val tosTitle: String,
    val ppTitle: String,
    val emailError: String,
    val phoneError: String,
    val sendOtpError: String,
)
