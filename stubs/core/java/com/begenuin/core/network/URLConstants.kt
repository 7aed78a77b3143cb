// Stand-in for the core SDK (com.begenuin.core), which is not available: the settings the auth
// module reads (base URL of the API, OAuth redirect URI, device-id suffix).
package com.begenuin.core.network

class URLConstants(
    val baseUrl: String,
    val authRedirectUri: String = "$baseUrl/auth/callback",
    val randomKeyAppend: String = "#bg",
)
