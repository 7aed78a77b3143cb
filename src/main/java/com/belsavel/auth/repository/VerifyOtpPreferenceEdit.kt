/*
 * Writes an already encrypted OTP value into editable DataStore preferences.
 */
package com.belsavel.auth.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

fun MutablePreferences.setEncryptedOtp(hashedKey: String, encrypted: String) {
    // Assignment overwrites any entry already stored under the same hashed key.
    this[stringPreferencesKey(hashedKey)] = encrypted
}
