// Stand-in for the core SDK (com.begenuin.core), which is not available: sends the API calls over HTTP (OkHttp) to the base URL from the settings.
package com.begenuin.core.network

import android.content.Context
import com.begenuin.core.encryption.GenuinHandler
import com.begenuin.core.sharedPrefs.BGSharedPrefProvider
import com.begenuin.core.sharedPrefs.UserScopePrefKeys
import com.begenuin.core.utility.Utility
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class BGNetworkManager(
    private val appContext: Context,
    private val urlConstants: URLConstants,
    private val genuinHandler: GenuinHandler,
    private val sharedPrefProvider: BGSharedPrefProvider?,
) {
    private val client = OkHttpClient()
    private val calls = ConcurrentHashMap<String, Call>()

    /** Runs the call and gives its status and body, or null when offline, unreachable or cancelled. */
    suspend fun <T> execute(method: String, request: BGNetworkRequestModel<T>): Pair<Int, String>? {
        if (!Utility.isNetworkAvailable(appContext)) return null
        val url = (urlConstants.baseUrl + request.url).toHttpUrl().newBuilder().apply {
            request.parameters?.forEach { (key, value) -> addQueryParameter(key, value.toString()) }
        }.build()
        val body = request.requestBody?.takeIf { method != "GET" }?.let { toJson(it).toString() }?.let {
            if (request.isEncrypted) JsonObject(mapOf("payload" to JsonPrimitive(genuinHandler.encrypt(it)))).toString() else it
        }
        val token = sharedPrefProvider?.get<String>(UserScopePrefKeys.deviceToken)
        val httpRequest = Request.Builder().url(url)
            .method(method, body?.toRequestBody("application/json".toMediaType()))
            .apply { if (!token.isNullOrEmpty()) header("X-Device-Token", token) }
            .build()
        val id = UUID.randomUUID().toString()
        val call = client.newCall(httpRequest).also { calls[id] = it }
        request.requestCreated(id)
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    calls.remove(id)
                    continuation.resume(null)
                }

                override fun onResponse(call: Call, response: Response) {
                    calls.remove(id)
                    val result = response.use { it.code to it.body!!.string() }
                    continuation.resume(result)
                }
            })
        }
    }

    fun cancel(id: String) {
        calls.remove(id)?.cancel()
    }

    private fun toJson(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJson(v) })
        is Iterable<*> -> JsonArray(value.map(::toJson))
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        else -> JsonPrimitive(value.toString())
    }
}
