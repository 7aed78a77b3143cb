// Stand-in for the core SDK (com.begenuin.core), which is not available: one API request.
package com.begenuin.core.network

class BGNetworkRequestModel<T>(
    val url: String,
    val requestBody: T? = null,
    val parameters: Map<String, Any>? = null,
    val isEncrypted: Boolean = false,
    val isCancelable: Boolean = false,
    val requestCreated: (String) -> Unit,
)
