package com.belsavel.auth.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

/** Stores the encrypted Google-sign-in value under its hashed key. */
internal fun saveEncryptedGoogleSignIn(
    preferences: MutablePreferences,
    hashedKey: String,
    encrypted: String,
) {
    // An existing entry under this hashed key is overwritten, so callers must hash the same way.
    preferences[stringPreferencesKey(hashedKey)] = encrypted
}
