package com.belsavel.auth

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.belsavel.auth.presentation.navHost.AuthNavHost
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileStepsTest {
    @get:Rule val flow = AuthFlowRule()
    private val compose get() = flow.compose

    /**
     * Replacement rather than input, so each call on the same tag overwrites the field instead of
     * appending.
     */
    private fun type(tag: String, text: String) = compose.onNodeWithTag(tag).performTextReplacement(text)
    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    @Test
    fun usernameVerdictsShowOnFieldAndFreeNameOpensBirthday() {
        // The first user claims this nickname. A second user then offers it and must get the
        // not-available error.
        val taken = AuthFlowRule.uniqueNick()
        flow.openSheet()
        flow.signIn(AuthFlowRule.uniqueEmail())
        type("user_name", taken)
        click("Next")
        flow.waitForText("When is your birthday?")

        // Dismissing the first sheet lets the second sign-in run in a new sheet, which flow.sheet
        // then finds as the last BottomSheetDialog.
        compose.runOnUiThread { flow.sheet.dismiss() }
        flow.openSheet()
        flow.signIn(AuthFlowRule.uniqueEmail())
        type("user_name", taken)
        // The verdict appears while typing, without pressing Next.
        flow.waitForText(compose.activity.getString(R.string.un_n_av_err))
        // Two characters is below the length minimum named in the expected message.
        type("user_name", "ab")
        flow.waitForText("Nickname must be 3 to 20 characters long")
        type("user_name", "bad name!")
        flow.waitForText("Nickname can contain only letters")
    }

    @Test
    fun feedEntryStartsAtUsernameAndSwallowsBack() {
        // The nav host is set as content directly, without the sheet, and starts at the username
        // step with no sign-in.
        compose.setContent { AuthNavHost(isFromFeed = true, onDismiss = { flow.completed++ }) }
        flow.waitForText("Choose a username")
        // The back press must leave the username screen in place, not finish the activity and not
        // call onDismiss.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Choose a username").assertIsDisplayed()
        assertFalse(compose.activity.isFinishing)
        assertEquals(0, flow.completed)
    }

    @Test
    fun birthdayErrorsShowOnFieldAndValidDateClosesSheet() {
        flow.openSheet()
        flow.signIn(AuthFlowRule.uniqueEmail())
        type("user_name", AuthFlowRule.uniqueNick())
        click("Next")
        flow.waitForText("When is your birthday?")
        // Month 13 and day 45 cannot form a date.
        type("dob", "1990-13-45")
        click("Done")
        flow.waitForText("Enter a valid date of birth")
        // Five years ago is a real date but under the age limit.
        type("dob", LocalDate.now().minusYears(5).toString())
        click("Done")
        flow.waitForText("You must be at least 13 years old")
        type("dob", "1990-05-17")
        click("Done")
        // waitFor runs the main looper, so the completion callback posted through Dispatchers.Main
        // can run.
        flow.waitFor { flow.completed == 1 }
        assertFalse(flow.sheet.isShowing)
    }
}
