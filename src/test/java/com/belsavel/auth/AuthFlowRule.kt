package com.belsavel.auth

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.begenuin.core.di.setupInternalComponent
import com.begenuin.core.network.URLConstants
import com.begenuin.core.sharedPrefs.getDataStore
import com.belsavel.stubs.server.AuthServerStub
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement

/**
 * The program as the core SDK joins it: the core stand-in set up against one in-process auth server
 * stand-in for the whole test JVM (the plug-in keeps its first AuthComponent), a fresh DataStore, and
 * a Compose rule on a host activity.
 */
class AuthFlowRule : TestRule {
    val compose = createAndroidComposeRule<ComponentActivity>()
    val server get() = SERVER
    var completed = 0

    private val setup = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            setupInternalComponent(context, URLConstants(SERVER.baseUrl), SECRET)
            runBlocking { context.getDataStore().edit { it.clear() } }
        }
    }

    override fun apply(base: Statement, description: Description): Statement =
        RuleChain.outerRule(setup).around(compose).apply(base, description)

    /** Opens the login sheet through the plug-in's provider, as the core SDK does. */
    fun openSheet() {
        compose.runOnUiThread {
            BGAuthInterfaceProvider().provide().onLogin(compose.activity, null) { completed++ }
        }
        waitForText("Log in or sign up")
    }

    fun waitForText(text: String, timeoutMillis: Long = 5_000) {
        compose.waitUntil(timeoutMillis) {
            compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
        }
    }

    companion object {
        const val SECRET = "test-secret"
        val SERVER: AuthServerStub by lazy { AuthServerStub(SECRET, retryTimeSeconds = 2).start() }
    }
}
