/*
 * Shows the auth flow as a Compose navigation host inside a bottom sheet dialog over the calling
 * activity. Each login call creates a new sheet, ComposeView and dismiss callback. The callback
 * closes the sheet first and then runs the caller's completion. If setup throws
 * IllegalStateException, the error is logged and completion still runs.
 */
package com.belsavel.auth

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

import com.begenuin.core.auth.AuthInterface
import com.begenuin.core.logger.BGSDKLogger
import com.belsavel.auth.presentation.navHost.AuthNavHost
import com.google.android.material.bottomsheet.BottomSheetDialog

import javax.inject.Inject

/**
 * Core implementation of the authentication provider.
 *
 * **Features:**
 * - Displays authentication screens in a BottomSheetDialog.
 * - Manages lifecycle (View binding, ViewModelStoreOwner, SavedStateRegistryOwner).
 * - Error handling and logging for failed UI rendering.
 *
 */
class BGAuthProvider @Inject constructor() : AuthInterface {

    /**
     * Delegates to the full overload with a no-op completion callback.
     */
    fun onLogin(context: Activity, map: HashMap<String, Any>?) {
        onLogin(context) {}
    }

    override fun onLogin(
        context: Activity, map: HashMap<String, Any>?, onComplete: () -> Unit
    ) {
        try {
            val bottomSheet = BottomSheetDialog(context)
            val composeView = ComposeView(context)

            // Disposes the composition once the view leaves the window, which happens when the
            // sheet is dismissed.
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

            // Gives the view the activity's lifecycle, ViewModel store and saved-state registry,
            // so the composition and its ViewModels are scoped to the activity. Other Activity
            // types get none of these set here.
            if (context is ComponentActivity) {
                composeView.setViewTreeLifecycleOwner(context)
                composeView.setViewTreeViewModelStoreOwner(context)
                composeView.setViewTreeSavedStateRegistryOwner(context)
            }

            composeView.setContent {
                // Keyed on the sheet and the callback, so recomposition reuses one lambda.
                val dismiss = remember(bottomSheet, onComplete) {
                    {
                        bottomSheet.dismiss()
                        onComplete()
                    }
                }
                AuthNavHost(onDismiss = dismiss)
            }

            bottomSheet.setContentView(composeView)
            bottomSheet.show()
        } catch (e: IllegalStateException) {
            // Completion still runs on failure, so a caller waiting for the flow to end is not
            // left waiting. Other exception types are not caught.
            BGSDKLogger.e("Error showing login bottom sheet: ${e.message}", "BGAuthProvider")
            onComplete()
        }
    }
}
