package com.belsavel.auth.viewmodel

/** Forwards the authorization-URL navigation map to the caller's callback. */
internal fun deliverAuthorizationUrl(
    onResultUrl: (Map<String, String>) -> Unit,
    navigationMap: Map<String, String>,
) {
    // The map is passed on as given, and no URL key is checked here.
    onResultUrl(navigationMap)
}
