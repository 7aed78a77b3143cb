package com.belsavel.auth

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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
 * The program as the core SDK joins it: the core stand-in set up once for the whole test JVM, as a
 * host does (the plug-in keeps its first AuthComponent), against one in-process auth server stand-in;
 * a fresh DataStore, and a Compose rule on a host activity.
 */
class AuthFlowRule : TestRule {
    val compose = createAndroidComposeRule<ComponentActivity>()
    val server get() = SERVER
    var completed = 0

    private val setup = object : ExternalResource() {
        override fun before() {
            SETUP
            runBlocking { ApplicationProvider.getApplicationContext<Context>().getDataStore().edit { it.clear() } }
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

    /** Waits for [check], running the main looper in between (replies come back through Dispatchers.Main). */
    fun waitFor(check: () -> Boolean) = compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); check() }

    /** The latest login sheet (ShadowDialog's latest dialog may be the loader). */
    val sheet: BottomSheetDialog get() = ShadowDialog.getShownDialogs().filterIsInstance<BottomSheetDialog>().last()

    /** Sends a code to [email] from the open sheet as a person does; ends on the code screen. */
    fun sendCodeByEmail(email: String = uniqueEmail()): String {
        compose.onNodeWithText("Use email instead").performClick()
        compose.onNodeWithTag("email").performTextInput(email)
        compose.onNodeWithText("Continue").performClick()
        waitForText(compose.activity.getString(R.string.en_co))
        return email
    }

    /** Signs [email] in from the open sheet (email, code); ends on the username screen. */
    fun signIn(email: String) {
        sendCodeByEmail(email)
        compose.onNodeWithTag("otp_pin_view").performTextInput(server.lastCode(email)!!)
        waitForText("Choose a username")
    }

    companion object {
        fun uniqueEmail() = "u${System.nanoTime()}@example.com"
        fun uniqueNick() = "n${System.nanoTime().toString(36)}"
        const val SECRET = "test-secret"
        val SERVER: AuthServerStub by lazy { AuthServerStub(SECRET, retryTimeSeconds = 2).start() }
        private val SETUP: Unit by lazy {
            setupInternalComponent(ApplicationProvider.getApplicationContext(), URLConstants(SERVER.baseUrl), SECRET)
        }
    }
}
