/*
 * Maps each incoming Preferences snapshot to its string under hashedKey and forwards it
 * downstream.
 */
package com.belsavel.auth.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

import kotlinx.coroutines.flow.FlowCollector

class GetEncryptedDeviceIdMapCollector(
    private val downstream: FlowCollector<String?>,
    private val hashedKey: String
) : FlowCollector<Preferences> {
    /**
     * A missing key yields null, which is still emitted, so no snapshot is skipped.
     */
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[stringPreferencesKey(hashedKey)])
    }
}
