/*
 * Holds the two texts shown when a username is taken and when an update fails.
 */
package com.belsavel.auth.presentation.screen

internal class UserNameActionStrings(
    val userTakenMessage: String,
    val errorMessage: String,
)
