package com.belsavel.auth.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the string stored under [hashedKey] (or `null`) for each received [Preferences].
 */
class VerifyGoogleSignInMapCollector(private val collector: FlowCollector<String?>, private val hashedKey: String) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // An absent key gives null instead of throwing, so downstream receives null and must handle
    // it.
    collector.emit(value[stringPreferencesKey(hashedKey)])
  }
}
