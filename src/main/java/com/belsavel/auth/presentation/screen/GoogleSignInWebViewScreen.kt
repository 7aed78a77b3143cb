package com.belsavel.auth.presentation.screen

import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.belsavel.auth.viewmodel.AuthViewModel

/**
 * Opens the Google authorization [url] in a web view. When the page redirects to the auth
 * redirect URI with a `code` query parameter, that redirect is not loaded and
 * onGoogleCode(thirdPartyId, code) is called instead.
 */
@Composable
fun GoogleSignInWebViewScreen(
    authViewModel: AuthViewModel,
    thirdPartyId: String,
    url: String,
    onBack: () -> Unit,
    onGoogleCode: (String, String) -> Unit
) {
    // The client is built once, so it reads the latest id and callback through these.
    val currentThirdPartyId by rememberUpdatedState(thirdPartyId)
    val currentOnGoogleCode by rememberUpdatedState(onGoogleCode)
    val client = remember(authViewModel) {
        object : LoaderWebViewClient(authViewModel) {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val redirect = request.url
                if (!redirect.toString().startsWith(authViewModel.urlConstants.authRedirectUri)) return false
                // A redirect without a code (e.g. the user denied access) is loaded as usual.
                val code = redirect.getQueryParameter("code") ?: return false
                currentOnGoogleCode(currentThirdPartyId, code)
                return true
            }
        }
    }
    AuthWebView(
        url = url,
        authViewModel = authViewModel,
        onBack = onBack,
        client = client,
        javaScriptEnabled = true
    )
}
