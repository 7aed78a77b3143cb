package com.belsavel.auth.presentation.screen

/** Navigation callbacks used when handling auth actions. */
internal class AuthActionNavigation(
    val onDismiss: () -> Unit,
    val navigateOtpScreen: () -> Unit,
    val navigateWebView: (title: String, url: String) -> Unit,
    val navigateGoogleLoginWebView: (Map<String, String>) -> Unit,
)
