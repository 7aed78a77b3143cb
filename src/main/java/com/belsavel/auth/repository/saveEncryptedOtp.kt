package com.belsavel.auth.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

/** Stores the encrypted OTP-verification value under its hashed key. */
internal fun saveEncryptedOtp(
    preferences: MutablePreferences,
    hashedKey: String,
    encrypted: String,
) {
    // Any value already stored under this hashed key is replaced.
    preferences[stringPreferencesKey(hashedKey)] = encrypted
}
