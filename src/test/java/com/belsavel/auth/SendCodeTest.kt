/*
 * Tests the send-code screen: picking a country, formatting the phone number as it is typed, and
 * showing field errors from local validation and from the server. It also checks the offline toast
 * and the email toggle. Each test opens the sheet through AuthFlowRule and ends on either the code
 * screen or an error text.
 */
package com.belsavel.auth

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import com.begenuin.core.actions.AuthAction
import com.begenuin.core.di.provideInternalComponent
import com.belsavel.auth.presentation.component.bgPhoneTextField.PhoneNumberFormatter
import com.belsavel.auth.viewmodel.AuthViewModel
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SendCodeTest {
    @get:Rule val flow = AuthFlowRule()
    private val ui get() = flow.compose
    private fun str(id: Int) = ui.activity.getString(id)

    /**
     * Scrolls the one list node that supports scroll-to-index until the country name is in view,
     * picks it, then checks that the dial code is shown.
     */
    private fun pickCountry(name: String, dial: String) {
        ui.onNodeWithTag("country_picker").performClick()
        ui.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(name))
        ui.onNodeWithText(name).performClick()
        ui.onNodeWithText(dial).assertExists()
    }

    @Test fun phoneNumberFormattedAsTypedSendsCode() {
        flow.openSheet()
        pickCountry("India", "+91")
        val digits = "9876543210"
        // Types one digit per call, so the field reformats after each keystroke as it would for a
        // person.
        digits.forEach { ui.onNodeWithTag("phone").performTextInput(it.toString()) }
        val formatted = PhoneNumberFormatter.format(digits, "IN")
        // Guards the next check: if formatting left the digits unchanged, matching the field text
        // would prove nothing.
        assertNotEquals(digits, formatted)
        ui.onNodeWithTag("phone").assert(hasText(formatted))
        ui.onNodeWithText("Continue").performClick()
        flow.waitForText(str(R.string.en_co))
        ui.onNodeWithText("+91 9876543210", substring = true).assertExists()
        assertNotNull(flow.server.lastCode("+919876543210"))
    }

    @Test fun sendCodeErrorsShowOnPhoneField() {
        flow.openSheet()
        pickCountry("United Kingdom", "+44")
        // A three-digit UK number fails validation locally and shows R.string.en_v_ph on the
        // field.
        ui.onNodeWithTag("phone").performTextInput("123")
        ui.onNodeWithText("Continue").performClick()
        flow.waitForText(str(R.string.en_v_ph))

        // The same number again within the server's retry window gets 5263.
        var sent = false
        // Sends to the same number directly through the view model first, so the UI's send for
        // that number lands inside the server's retry window.
        val vm = ViewModelProvider(ui.activity, provideAuthComponent().viewModelFactory())[AuthViewModel::class.java]
        ui.runOnUiThread {
            // The raw phone value joins the dial code and the number with "|", the form
            // PhoneNumberValue splits.
            vm.sendOtp(AuthAction.FormSubmitAction("phone", mapOf("phone" to "+44|7700900456"), {}, {}), { sent = true }) {}
        }
        flow.waitFor { sent }
        // Only the digits are entered; the country is still the UK chosen earlier.
        ui.onNodeWithTag("phone").performTextReplacement("7700900456")
        ui.onNodeWithText("Continue").performClick()
        flow.waitForText(str(R.string.una_s_co))

        // Offline, the send fails with no code: a toast instead of a field error.
        val context = provideInternalComponent().sharedPrefProvider()!!.appContext!!
        // The current network info is saved so the finally block can restore it whatever the
        // assertions do.
        val online = context.getSystemService(ConnectivityManager::class.java)!!.activeNetworkInfo
        fun network(info: NetworkInfo?) = listOf(context, ui.activity.application).forEach {
            shadowOf(it.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(info)
        }
        try {
            // A null active network info makes the device appear offline.
            network(null)
            ui.onNodeWithText("Continue").performClick()
            flow.waitFor { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        } finally {
            network(online)
        }
    }

    @Test fun emailToggleSendsCodeAndRejectsBadEmail() {
        flow.openSheet()
        ui.onNodeWithText("Use email instead").performClick()
        ui.onNodeWithTag("email").performTextInput("not-an-email")
        ui.onNodeWithText("Continue").performClick()
        flow.waitForText(str(R.string.em_v_err))

        // nanoTime makes the address unique, so no earlier send to it falls within the retry
        // window.
        val email = "send.${System.nanoTime()}@example.com"
        ui.onNodeWithTag("email").performTextReplacement(email)
        ui.onNodeWithText("Continue").performClick()
        flow.waitForText(str(R.string.en_co))
        ui.onNodeWithText(email, substring = true).assertExists()
        assertNotNull(flow.server.lastCode(email))
    }
}
