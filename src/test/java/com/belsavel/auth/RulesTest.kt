package com.belsavel.auth

import com.begenuin.core.actions.AuthAction
import com.begenuin.core.di.provideInternalComponent
import com.begenuin.core.sharedPrefs.UserScopePrefKeys
import com.belsavel.auth.presentation.component.bgPhoneTextField.PhoneNumberFormatter
import com.belsavel.auth.presentation.component.bgPhoneTextField.PhoneNumberValue
import com.belsavel.auth.viewmodel.AuthViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

class RulesTest {
    @Test
    fun phoneValueSplitsAtFirstSeparator() {
        // Only the first "|" divides the parts: "+1" with no separator gives an empty number, and
        // "+1|555|12" keeps "555|12" as the number.
        val combined = PhoneNumberValue.combine("+44", "7700900123")
        assertEquals(PhoneNumberValue.Parts("+44", "7700900123"), PhoneNumberValue.split(combined))
        assertEquals(PhoneNumberValue.Parts("+1", ""), PhoneNumberValue.split("+1"))
        assertEquals(PhoneNumberValue.Parts("+1", "555|12"), PhoneNumberValue.split("+1|555|12"))
    }

    @Test
    fun phoneFormatterGroupsByRegionAndCaretSkipsSeparators() {
        assertEquals("", PhoneNumberFormatter.format("", "GB"))
        // The lowercase region "gb" is accepted and gives the same grouping as "GB".
        assertEquals("07700 900123", PhoneNumberFormatter.format("07700900123", "gb"))
        val us = PhoneNumberFormatter.format("2015550123", "US")
        assertEquals("(201) 555-0123", us)
        assertEquals(0, PhoneNumberFormatter.caretOffsetForDigitCount(us, 0))
        // In "(201) 555-0123", four digits "2015" end after "(201) 5", which is 7 characters, so
        // the caret goes at offset 7.
        assertEquals(7, PhoneNumberFormatter.caretOffsetForDigitCount(us, 4))
        // Asking for 11 digits when only 10 are present puts the caret at the end of the string.
        assertEquals(us.length, PhoneNumberFormatter.caretOffsetForDigitCount(us, 11))
    }
}

/** What the repository stores, through the view model and the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class StoredValuesTest {
    @get:Rule val flow = AuthFlowRule()
    /**
     * Lazy, so the view model is built on first use inside a test, after the rule's setup has run.
     */
    private val vm by lazy { provideAuthComponent().viewModelFactory().create(AuthViewModel::class.java) }

    /**
     * Blocks the test thread on the provider's read. The reified T picks the stored type.
     */
    private inline fun <reified T> stored(key: String): T? =
        runBlocking { provideInternalComponent().sharedPrefProvider()!!.get<T>(key) }

    /** Starts [call] with a completion callback and waits for it. */
    private fun await(call: (() -> Unit) -> Unit) {
        // done is set by the callback on the UI thread. waitFor idles the main looper until that
        // callback has run.
        var done = false
        flow.compose.runOnUiThread { call { done = true } }
        flow.waitFor { done }
    }

    private fun send(email: String) = await { done ->
        vm.sendOtp(AuthAction.FormSubmitAction("email", mapOf("email" to email), {}, {}), onSuccess = done, onFailure = {})
    }

    private fun signIn(email: String) {
        send(email)
        await { vm.verifyOtp(flow.server.lastCode(email)!!, onSuccess = it) }
    }

    @Test
    fun sendStoresRetryTimeAndReusesDeviceToken() {
        send(AuthFlowRule.uniqueEmail())
        assertEquals(2, stored<Int>(UserScopePrefKeys.OTPTimerValue))
        val token = stored<String>(UserScopePrefKeys.deviceToken)
        assertNotNull(token)
        send(AuthFlowRule.uniqueEmail())
        // A second send, even for a different email, keeps the same device token rather than
        // storing a new one.
        assertEquals(token, stored<String>(UserScopePrefKeys.deviceToken))
    }

    @Test
    fun refreshTimeIsStoredForNewUserOnly() {
        val email = AuthFlowRule.uniqueEmail()
        signIn(email)
        val first = stored<Long>(UserScopePrefKeys.REFRESH_TOKEN_TIME)
        assertNotNull(first)
        // Finishing the username and birthday steps makes this account no longer a new user.
        await { vm.updateUsername(AuthFlowRule.uniqueNick(), onSuccess = it) }
        await { vm.updateBirthday("1990-05-17", onSuccess = it) }
        // Without this wait, the second send to the same email would fall inside the server's
        // 2-second retry window.
        Thread.sleep(2_100) // the server's retryTime
        signIn(email)
        // Signing in again as an existing user leaves the first stored refresh time unchanged.
        assertEquals(first, stored<Long>(UserScopePrefKeys.REFRESH_TOKEN_TIME))
    }
}
