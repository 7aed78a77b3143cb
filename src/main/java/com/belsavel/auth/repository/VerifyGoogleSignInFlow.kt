package com.belsavel.auth.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each [Preferences] from [upstream] to the string stored under [hashedKey].
 */
class VerifyGoogleSignInFlow(private val upstream: Flow<Preferences>, private val hashedKey: String) : Flow<String?> {
  /**
   * Each collect call starts a fresh upstream collection, emitting exactly one value per upstream
   * Preferences, in order.
   */
  override suspend fun collect(collector: FlowCollector<String?>) {
    upstream.collect(VerifyGoogleSignInMapCollector(collector, hashedKey))
  }
}
