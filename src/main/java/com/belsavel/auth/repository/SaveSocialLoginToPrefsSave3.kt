/*
 * Writes the encrypted string into the given preferences under the key hashedKey.
 */
package com.belsavel.auth.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

class SaveSocialLoginToPrefsSave3(private val hashedKey: String, private val encrypted: String) {
    /**
     * Any existing value at hashedKey is overwritten; nothing else in preferences changes.
     */
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[stringPreferencesKey(hashedKey)] = encrypted
    }
}
