/*
 * Defines a closed set of serializable auth routes: objects carry no arguments, while the data
 * classes carry string arguments that default to empty.
 */
package com.belsavel.auth.presentation.navHost

import kotlinx.serialization.Serializable

@Serializable
sealed class AuthRoutes {

    @Serializable
    object OtpScreen : AuthRoutes()

    /**
     * Pairs the URL with a third-party identifier, whereas WebViewScreen pairs its URL with a
     * title.
     */
    @Serializable
    data class GoogleSignInWebViewScreen(
        val thirdPartyId: String = "",
        val url: String = "",
    ) : AuthRoutes()


    @Serializable
    data class WebViewScreen(
        val title: String = "",
        val url: String = "",
    ) : AuthRoutes()

    @Serializable
    object AuthScreen : AuthRoutes()
    @Serializable
    object UserNameScreen : AuthRoutes()

    @Serializable
    object DOBScreen : AuthRoutes()
}
