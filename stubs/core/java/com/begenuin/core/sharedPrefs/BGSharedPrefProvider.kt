// Stand-in for the core SDK (com.begenuin.core), which is not available: encrypted key-value preferences in a Preferences DataStore.
package com.begenuin.core.sharedPrefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.begenuin.core.encryption.BGCipher
import com.begenuin.core.utility.Parser
import kotlinx.coroutines.flow.first
import kotlinx.serialization.serializer
import java.security.MessageDigest

private val Context.bgDataStore: DataStore<Preferences> by preferencesDataStore(name = "bg_user_scope")

fun Context.getDataStore(): DataStore<Preferences> = bgDataStore

/** Each value is kept as encrypt(json of the value) under hashKey(key). */
class BGSharedPrefProvider(val appContext: Context?, private val secret: String) {
    val json = Parser.json

    fun hashKey(key: String): String =
        MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).joinToString("") { "%02x".format(it) }

    fun encrypt(plain: String): String = BGCipher.encrypt(secret, plain)

    fun decrypt(encrypted: String): String = BGCipher.decrypt(secret, encrypted)

    suspend inline fun <reified T> save(key: String, value: T) {
        val encrypted = encrypt(json.encodeToString(serializer<T>(), value))
        appContext?.getDataStore()?.edit { it[stringPreferencesKey(hashKey(key))] = encrypted }
    }

    suspend inline fun <reified T> get(key: String): T? {
        val stored = appContext?.getDataStore()?.data?.first()?.get(stringPreferencesKey(hashKey(key))) ?: return null
        return json.decodeFromString(serializer<T>(), decrypt(stored))
    }
}
