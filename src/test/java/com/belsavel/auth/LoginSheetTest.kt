package com.belsavel.auth

import androidx.core.content.ContextCompat
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.begenuin.core.enums.BGDrawables
import com.begenuin.core.enums.DrawableProviderModules
import com.belsavel.auth.viewmodel.AuthViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginSheetTest {
    @get:Rule val flow = AuthFlowRule()

    @Test fun onLoginShowsAuthScreenInBottomSheet() {
        flow.openSheet()
        val dialog = ShadowDialog.getLatestDialog()
        // Right after openSheet the latest shown dialog is the sheet itself, so it must be a
        // BottomSheetDialog that is still showing.
        assertTrue(dialog is BottomSheetDialog && dialog.isShowing)
        listOf("Continue", "Use email instead", "Continue with Google", "Terms of Service").forEach {
            flow.compose.onNodeWithText(it).assertExists()
        }
        // Repeated calls must return the same component. The factory must then build exactly
        // AuthViewModel, since the class comparison is by equality, not by subtype.
        assertSame(provideAuthComponent(), provideAuthComponent())
        val vm = provideAuthComponent().viewModelFactory().create(AuthViewModel::class.java)
        assertEquals(AuthViewModel::class.java, vm.javaClass)
    }

    @Test fun closeDismissesSheetAndBackPopsOtpStep() {
        flow.openSheet()
        // The sheet is captured before sending, because later dialogs such as the loader can
        // become the latest one.
        val sheet = ShadowDialog.getLatestDialog()
        flow.sendCodeByEmail()
        flow.compose.onNodeWithText("Back").performClick()
        flow.waitForText("Log in or sign up")
        // Back from the code step returns to the first screen without calling onComplete. Only
        // Close below counts, exactly once.
        assertEquals(0, flow.completed)

        flow.compose.onNodeWithText("Close").performClick()
        flow.compose.waitForIdle()
        assertFalse(sheet.isShowing)
        assertEquals(1, flow.completed)
    }

    @Test fun drawableProviderGivesAuthModuleDrawables() {
        val provider = BGAuthDrawableProviderImpl().provide()
        val context = flow.compose.activity
        BGDrawables.entries.forEach {
            val id = provider.getDrawableId(it)
            // Every BGDrawables entry must map to a nonzero id that resolves to a drawable in the
            // activity's context. The entry's name is the failure message.
            assertNotEquals("$it", 0, id)
            assertNotNull("$it", ContextCompat.getDrawable(context, id))
        }
        assertEquals(com.begenuin.v3.core.R.drawable.ic_collapse, provider.getDrawableId(BGDrawables.IC_COLLAPSE))
        assertEquals(DrawableProviderModules.AUTH_MODULE, provider.getModuleName())
    }
}
