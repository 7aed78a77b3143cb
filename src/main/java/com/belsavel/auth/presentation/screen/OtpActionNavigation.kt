package com.belsavel.auth.presentation.screen

/**
 * Holds the navigation callbacks used by OTP actions.
 */
private class OtpActionNavigation(
    val onBackPress: () -> Unit,
    val navigateUserName: () -> Unit
)
