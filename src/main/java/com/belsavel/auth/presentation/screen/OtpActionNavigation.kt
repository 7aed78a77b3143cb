/*
 * Groups the back and user-name navigation callbacks into one value.
 */
package com.belsavel.auth.presentation.screen

internal class OtpActionNavigation(
    val onBackPress: () -> Unit,
    val navigateUserName: () -> Unit
)
