/*
 * Writes an already encrypted Google sign-in value into editable DataStore preferences.
 */
package com.belsavel.auth.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

fun MutablePreferences.setEncryptedGoogleSignIn(hashedKey: String, encrypted: String) {
    // The hashed key string becomes the preference name, and any existing value under it is
    // replaced.
    this[stringPreferencesKey(hashedKey)] = encrypted
}
