/*
 * Turns a stream of Preferences snapshots into a stream of the string stored under hashedKey.
 */
package com.belsavel.auth.repository

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetEncryptedDeviceIdFlow(
    private val upstream: Flow<Preferences>,
    private val hashedKey: String
) : Flow<String?> {
    /**
     * Each collect starts its own upstream collection, and emits null whenever the key is absent.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(GetEncryptedDeviceIdMapCollector(collector, hashedKey))
    }
}
