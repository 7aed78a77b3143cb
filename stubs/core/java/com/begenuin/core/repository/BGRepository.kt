// Stand-in for the core SDK (com.begenuin.core), which is not available: the base repository that sends API calls and records their errors.
package com.begenuin.core.repository

import com.begenuin.core.network.BGNetworkManager
import com.begenuin.core.network.BGNetworkRequestModel
import com.begenuin.core.utility.Parser
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

interface BGData {
    val id: String
}

@Serializable
data class BGApiError(val code: Int? = null, val message: String? = null)

open class BGBaseRepository {
    @Inject
    lateinit var networkManager: BGNetworkManager
}

object BGBaseRepository_MembersInjector {
    @JvmStatic
    fun injectNetworkManager(instance: BGBaseRepository, networkManager: BGNetworkManager) {
        instance.networkManager = networkManager
    }
}

open class BGRepository : BGBaseRepository() {
    /** The last call's error; cleared when a call starts. */
    @JvmField
    val apiError = MutableStateFlow<BGApiError?>(null)
    private val loading = MutableStateFlow(false)

    fun getApiError(): StateFlow<BGApiError?> = apiError

    fun isLoading(): StateFlow<Boolean> = loading

    suspend fun <T, R> post(request: BGNetworkRequestModel<T>, serializer: KSerializer<R>, showLoader: Boolean = true): R? =
        send("POST", request, serializer, showLoader)

    suspend fun <T, R> patch(request: BGNetworkRequestModel<T>, serializer: KSerializer<R>, showLoader: Boolean = true): R? =
        send("PATCH", request, serializer, showLoader)

    suspend fun <T, R> fetch(request: BGNetworkRequestModel<T>, serializer: KSerializer<R>, showLoader: Boolean = true): R? =
        send("GET", request, serializer, showLoader)

    fun cancelCall(id: String) = networkManager.cancel(id)

    /** A 2xx reply is decoded; any other sets [apiError] from its {code, message}; a failed connection returns null alone. */
    private suspend fun <T, R> send(
        method: String,
        request: BGNetworkRequestModel<T>,
        serializer: KSerializer<R>,
        showLoader: Boolean,
    ): R? {
        apiError.value = null
        if (showLoader) loading.value = true
        try {
            val (status, body) = networkManager.execute(method, request) ?: return null
            if (status in 200..299) return Parser.json.decodeFromString(serializer, body)
            apiError.value = runCatching { Parser.json.decodeFromString(BGApiError.serializer(), body) }
                .getOrDefault(BGApiError(status, body))
            return null
        } finally {
            if (showLoader) loading.value = false
        }
    }
}
