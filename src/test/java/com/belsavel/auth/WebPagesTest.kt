/*
 * Tests the pages the sheet opens in a WebView. For Google sign-in, the test follows the server's
 * consent redirect itself and hands it to the WebView client. For the Terms and Privacy pages, it
 * checks the title, the loader and Back. The WebView is found by tag in the sheet's window, and
 * its client's callbacks are called by hand through its Robolectric shadow.
 */
package com.belsavel.auth

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.begenuin.core.di.provideInternalComponent
import com.begenuin.core.sharedPrefs.UserScopePrefKeys
import com.belsavel.auth.presentation.screen.AUTH_WEB_VIEW_TAG
import com.belsavel.auth.viewmodel.AuthViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    @get:Rule val flow = AuthFlowRule()
    private val compose get() = flow.compose

    /** Waits for the sheet's WebView whose last loaded URL passes [url]. */
    private fun webView(url: (String) -> Boolean): WebView {
        var found: WebView? = null
        flow.waitFor {
            found = flow.sheet.window!!.decorView.findViewWithTag(AUTH_WEB_VIEW_TAG)
            found?.let { shadowOf(it).lastLoadedUrl }?.let(url) == true
        }
        // Cannot be null here: waitUntil throws on timeout, so reaching this line means a view was
        // found.
        return found!!
    }

    /** Expanded, so the page is inside the window: a collapsed sheet leaves Compose never idle under Robolectric. */
    private fun openSheetExpanded() {
        flow.openSheet()
        // The behavior state is changed on the UI thread, like other view changes.
        compose.runOnUiThread { flow.sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED }
    }

    /**
     * True while the first screen's title is on screen.
     */
    private fun onAuthScreen() = compose.onAllNodesWithText("Log in or sign up").fetchSemanticsNodes().isNotEmpty()

    @Test
    fun googleSignInFollowsConsentRedirectAndSignsIn() {
        openSheetExpanded()
        compose.onNodeWithText("Continue with Google").performClick()
        val web = webView { it.startsWith("${flow.server.baseUrl}/oauth/consent?") }
        val consent = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
        consent.instanceFollowRedirects = false
        assertEquals(302, consent.responseCode)
        // A minimal request that describes a main-frame GET redirect to the Location URL, as the
        // WebView would report it.
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(consent.getHeaderField("Location"))
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        var handled = false
        compose.runOnUiThread { handled = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request) }
        // The client must claim the redirect by returning true, and sign in from it.
        assertTrue(handled)
        flow.waitFor { flow.completed == 1 }
        assertFalse(flow.sheet.isShowing)
        val prefs = provideInternalComponent().sharedPrefProvider()!!
        assertEquals(true, runBlocking { prefs.get<Boolean>(UserScopePrefKeys.LOGIN) })
        // A fresh install signs in with a generated device id, as the code paths do.
        assertFalse(runBlocking { prefs.get<String>(UserScopePrefKeys.deviceToken) }.isNullOrEmpty())
    }

    @Test
    fun termsAndPrivacyOpenTitledPagesWithLoaderAndBack() {
        openSheetExpanded()
        compose.onNodeWithText("Terms of Service").performClick()
        val terms = webView { it.endsWith("/terms") }
        // The title check waits until the auth screen has left the view.
        compose.waitUntil(5_000) { !onAuthScreen() }
        compose.onNodeWithText(compose.activity.getString(R.string.en_ts)).assertExists()
        val vm = ViewModelProvider(compose.activity, provideAuthComponent().viewModelFactory())[AuthViewModel::class.java]
        var loading = false
        // Both callbacks run in one UI-thread block, so the loader value is read between them: it
        // must be true after the page starts and false after it finishes.
        compose.runOnUiThread {
            shadowOf(terms).webViewClient.onPageStarted(terms, shadowOf(terms).lastLoadedUrl, null)
            loading = vm.authLoader.value
            shadowOf(terms).webViewClient.onPageFinished(terms, shadowOf(terms).lastLoadedUrl)
        }
        assertTrue(loading)
        assertFalse(vm.authLoader.value)

        // Back returns to the auth screen, from which the Privacy Policy link is then opened.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitUntil(5_000) { onAuthScreen() }
        compose.onNodeWithText("Privacy Policy").performClick()
        webView { it.endsWith("/privacy") }
        compose.waitUntil(5_000) { !onAuthScreen() }
        compose.onNodeWithText(compose.activity.getString(R.string.en_pvpc)).assertExists()
    }
}
