package com.belsavel.auth.presentation.screen

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.begenuin.core.components.bgText.BGText
import com.begenuin.core.components.bgText.BGTextModel
import com.belsavel.auth.R
import com.belsavel.auth.viewmodel.AuthViewModel

/** View tag of the [WebView], so a test can get it with findViewWithTag. */
const val AUTH_WEB_VIEW_TAG = "auth_web_view"

/**
 * Shows [url] (terms of service, privacy policy) in a web view under a bar with a back control and
 * [title]. The auth loader is shown while a page loads.
 */
@Composable
fun WebViewScreen(
    title: String,
    url: String,
    authViewModel: AuthViewModel,
    onBack: () -> Unit
) {
    BackHandler { onBack() }
    AuthWebView(
        url = url,
        authViewModel = authViewModel,
        onBack = onBack,
        client = remember(authViewModel) { LoaderWebViewClient(authViewModel) },
        title = title
    )
}

/**
 * Shows the auth loader from page start until the page finishes or the main frame fails.
 */
internal open class LoaderWebViewClient(private val authViewModel: AuthViewModel) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        authViewModel.setLoader(true)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        authViewModel.setLoader(false)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // A failed image or script doesn't end the page load, so only the main frame counts.
        if (request?.isForMainFrame == true) authViewModel.setLoader(false)
    }
}

/**
 * A bar with a back control and the optional [title], and below it a [WebView] that uses
 * [client] and loads [url] once. The loader is hidden when this leaves composition, so it never
 * outlives a page left mid-load.
 */
@Composable
internal fun AuthWebView(
    url: String,
    authViewModel: AuthViewModel,
    onBack: () -> Unit,
    client: WebViewClient,
    title: String? = null,
    javaScriptEnabled: Boolean = false
) {
    DisposableEffect(authViewModel) {
        onDispose { authViewModel.setLoader(false) }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_back_navigation),
                contentDescription = "Back",
                modifier = Modifier.clickable(onClick = onBack)
            )
            if (!title.isNullOrEmpty()) {
                BGText(
                    model = BGTextModel(content = title, style = MaterialTheme.typography.titleMedium),
                    modifier = Modifier.padding(start = 16.dp)
                )
            }
        }
        // The factory runs once, so a later client or url is not applied to this web view.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    tag = AUTH_WEB_VIEW_TAG
                    settings.javaScriptEnabled = javaScriptEnabled
                    webViewClient = client
                    loadUrl(url)
                }
            }
        )
    }
}
