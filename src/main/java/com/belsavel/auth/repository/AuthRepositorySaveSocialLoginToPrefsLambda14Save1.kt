/*
 * Writes the encrypted string into mutable DataStore preferences under a string key named
 * hashedKey.
 */
package com.belsavel.auth.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

suspend fun authRepositorySaveSocialLoginToPrefsLambda14Save1(preferences: MutablePreferences, hashedKey: String, encrypted: String) {
    // Any earlier value under the same key is replaced.
    preferences[stringPreferencesKey(hashedKey)] = encrypted
}
