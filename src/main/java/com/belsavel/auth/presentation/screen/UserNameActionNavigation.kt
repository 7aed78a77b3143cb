/*
 * Holds the back and date-of-birth navigation callbacks for username screen actions.
 */
package com.belsavel.auth.presentation.screen

internal class UserNameActionNavigation(
    val onBackPress: () -> Unit,
    val navigateDob: () -> Unit
)
