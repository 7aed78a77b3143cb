/*
 * Runs the sign-in flow: a NavHost whose start route depends on isFromFeed, with one AuthViewModel
 * shared by all six auth destinations. Forward navigation slides toward Start and back navigation
 * toward End. A blocking loader dialog covers the flow while either of the view model's two
 * loading flags is true: one is a flow collected with lifecycle awareness, the other a state
 * property read directly.
 */
package com.belsavel.auth.presentation.navHost

import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.belsavel.auth.provideAuthComponent
import com.belsavel.auth.viewmodel.AuthViewModel

@Composable
fun AuthNavHost(
    isFromFeed: Boolean = false,
    onDismiss: () -> Unit,
) {
    val navController = rememberNavController()
    val authComponent = provideAuthComponent()
    // remember keeps one factory across recompositions instead of asking the component for a new
    // one each time.
    val factory = remember { authComponent.viewModelFactory() }
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so every
    // destination below gets the same object and its state lasts across screen changes.
    val authViewModel: AuthViewModel = viewModel(factory = factory)
    val isLoading by authViewModel.isLoading.collectAsStateWithLifecycle()
    val authLoader by authViewModel.authLoader

    // Coming from the feed skips the auth screen and opens directly on the username step.
    val startRoute = when (isFromFeed) {
        true -> AuthRoutes.UserNameScreen
        false -> AuthRoutes.AuthScreen
    }

    NavHost(
        navController = navController,
        startDestination = startRoute,
        enterTransition = {
            slideIn(SlideDirection.Start)
        },
        exitTransition = {
            slideOut(SlideDirection.Start)
        },
        popEnterTransition = {
            slideIn(SlideDirection.End)
        },
        popExitTransition = {
            slideOut(SlideDirection.End)
        }
    ) {
        authScreen(navController, authViewModel, onDismiss)
        otpScreen(navController, authViewModel)
        webViewScreen(navController, authViewModel)
        googleSignInWebViewScreen(navController, authViewModel, onDismiss)
        userNameScreen(navController, authViewModel, isFromFeed)
        dobScreen(navController, authViewModel, onDismiss)
    }

    // The loader shows if either flag is true, for example isLoading false and authLoader true.
    LoaderState(isLoading || authLoader)
}

@Composable
private fun LoaderState(isLoading: Boolean) {
    if (isLoading) {
        val focusManager = LocalFocusManager.current
        // The true key makes this run once each time the loader enters composition, clearing focus
        // so the keyboard closes behind the dialog.
        LaunchedEffect(true) {
            focusManager.clearFocus(true)
        }
        // The dismiss handler is empty and back or outside taps are off, so the dialog closes only
        // when the loading flag turns false.
        Dialog(
            onDismissRequest = { },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            Box(
                modifier = Modifier
                    .background(Color.Black.copy(alpha = 0.3f))
                    .fillMaxSize()
            ) {
                Box(
                    modifier = Modifier.align(Alignment.Center),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(width = 48.dp, height = 48.dp),
                        color = Color.White
                    )
                }
            }
        }
    }
}
