package com.belsavel.auth

import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.begenuin.core.di.provideInternalComponent
import com.begenuin.core.sharedPrefs.UserScopePrefKeys
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VerifyCodeTest {
    @get:Rule val flow = AuthFlowRule()
    private val ui get() = flow.compose
    private val prefs get() = provideInternalComponent().sharedPrefProvider()!!

    private fun sendByEmail(): String {
        flow.openSheet()
        return flow.sendCodeByEmail()
    }

    @Test fun wrongCodeShowsErrorRightCodeSavesLogin() {
        val code = flow.server.lastCode(sendByEmail())!!
        // The wrong code is 000000, unless that happens to be the real code, in which case 111111
        // is used.
        ui.onNodeWithTag("otp_pin_view").performTextInput(if (code == "000000") "111111" else "000000")
        flow.waitForText(ui.activity.getString(R.string.inc_co))

        // Replacement clears the wrong digits before entering the real code.
        ui.onNodeWithTag("otp_pin_view").performTextReplacement(code)
        flow.waitForText("Choose a username")
        // A correct code stores LOGIN as true and a user id, and also sets the userId on the
        // analytics user info provider.
        assertEquals(true, runBlocking { prefs.get<Boolean>(UserScopePrefKeys.LOGIN) })
        assertNotNull(runBlocking { prefs.get<String>(UserScopePrefKeys.userId) })
        assertNotNull(provideInternalComponent().userInfoProvider().userId)
    }

    @Test fun resendAfterStoredCountdownIssuesNewCode() {
        val email = sendByEmail()
        val first = flow.server.lastCode(email)
        // The stored countdown is the server's 2-second retry time, shown as "Resend in 0:02".
        assertEquals(2, runBlocking { prefs.get<Int>(UserScopePrefKeys.OTPTimerValue) })
        flow.waitForText("Resend in 0:02")
        flow.waitForText("Resend code")
        Thread.sleep(2_100) // the server's retry window runs in real time, the countdown on Compose's clock
        ui.onNodeWithText("Resend code").performClick()
        ui.waitUntil(5_000) { flow.server.lastCode(email) != first }
        // The countdown restarts after a resend.
        flow.waitForText("Resend in 0:02")
    }
}
