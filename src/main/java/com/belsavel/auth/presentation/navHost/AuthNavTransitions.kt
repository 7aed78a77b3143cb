/*
 * Registers the auth flow's destinations on a NavGraphBuilder as type-safe AuthRoutes, all sharing
 * the one AuthViewModel the caller passes in. Each builder wraps navController calls in remembered
 * lambdas, so the screen composables get stable callbacks across recompositions. AuthScreen leads
 * to OTP, a titled web view or the Google web view. OTP leads to user name and then date of birth,
 * which receives onDismiss to end the flow. Every animation uses one shared tween length; moves to
 * or from the Google screen fade or slide vertically instead of sideways.
 */
package com.belsavel.auth.presentation.navHost

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.belsavel.auth.presentation.screen.AuthScreen
import com.belsavel.auth.presentation.screen.DOBScreen
import com.belsavel.auth.presentation.screen.GoogleSignInWebViewScreen
import com.belsavel.auth.presentation.screen.OtpScreen
import com.belsavel.auth.presentation.screen.UserNameScreen
import com.belsavel.auth.presentation.screen.WebViewScreen
import com.belsavel.auth.viewmodel.AuthViewModel

/**
 * Duration in milliseconds for every tween below, both slides and fades.
 */
const val TRANSITION_DURATION_MS = 300

/**
 * Slides the incoming destination in within the NavHost container, moving towards the given
 * direction over the shared duration.
 */
fun AnimatedContentTransitionScope<NavBackStackEntry>.slideIn(
    direction: AnimatedContentTransitionScope.SlideDirection
): EnterTransition = slideIntoContainer(
    towards = direction,
    animationSpec = tween(TRANSITION_DURATION_MS)
)

fun AnimatedContentTransitionScope<NavBackStackEntry>.slideOut(
    direction: AnimatedContentTransitionScope.SlideDirection
): ExitTransition = slideOutOfContainer(
    towards = direction,
    animationSpec = tween(TRANSITION_DURATION_MS)
)

fun NavGraphBuilder.authScreen(navController: NavHostController, authViewModel: AuthViewModel, onDismiss: () -> Unit) {
    // Also used as popExitTransition, so it decides both when AuthScreen is covered and when it is
    // popped. It fades out only when the entry being shown is the Google screen, which then slides
    // up over it; otherwise it slides towards Start.
    val exitAnimation: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
        if (targetState.isGoogleSignIn()) {
            fadeOut(animationSpec = tween(TRANSITION_DURATION_MS))
        } else {
            slideOut(AnimatedContentTransitionScope.SlideDirection.Start)
        }
    }
    // Mirrors exitAnimation for the return to AuthScreen: it fades in when the entry leaving is
    // the Google screen, otherwise it slides in towards End.
    val popEnterAnimation: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
        if (initialState.isGoogleSignIn()) {
            fadeIn(animationSpec = tween(TRANSITION_DURATION_MS))
        } else {
            slideIn(AnimatedContentTransitionScope.SlideDirection.End)
        }
    }

    composable<AuthRoutes.AuthScreen>(
        exitTransition = exitAnimation,
        popEnterTransition = popEnterAnimation,
        popExitTransition = exitAnimation
    ) {
        // Keyed on navController, so the lambda is rebuilt only when the controller instance
        // changes.
        val onOpenOtp = remember(navController) { { navController.navigate(AuthRoutes.OtpScreen) } }
        val onOpenWebView = remember(navController) {
            { title: String, url: String -> navController.navigate(AuthRoutes.WebViewScreen(title = title, url = url)) }
        }
        // The map must hold String values under "thirdPartyId" and "url". getValue throws when a
        // key is absent, and the cast throws when a value is not a String.
        val onOpenGoogleSignIn = remember(navController) {
            { args: Map<String, Any> ->
                navController.navigate(
                    AuthRoutes.GoogleSignInWebViewScreen(
                        args.getValue("thirdPartyId") as String,
                        args.getValue("url") as String
                    )
                )
            }
        }
        AuthScreen(
            authViewModel = authViewModel,
            onDismiss = onDismiss,
            navigateOtpScreen = onOpenOtp,
            navigateWebView = onOpenWebView,
            navigateGoogleLoginWebView = onOpenGoogleSignIn
        )
    }
}

fun NavGraphBuilder.otpScreen(navController: NavHostController, authViewModel: AuthViewModel) {
    composable<AuthRoutes.OtpScreen> {
        // The explicit () -> Unit type is needed because popBackStack returns Boolean, so the
        // lambda would otherwise be inferred as () -> Boolean.
        val onBack = remember<() -> Unit>(navController) { { navController.popBackStack() } }
        val onOpenUserName = remember(navController) { { navController.navigate(AuthRoutes.UserNameScreen) } }
        OtpScreen(authViewModel = authViewModel, onBackPress = onBack, navigateUserName = onOpenUserName)
    }
}

fun NavGraphBuilder.webViewScreen(navController: NavHostController, authViewModel: AuthViewModel) {
    composable<AuthRoutes.WebViewScreen> { backStackEntry ->
        val args = backStackEntry.toRoute<AuthRoutes.WebViewScreen>()
        val onBack = remember<() -> Unit>(navController) { { navController.popBackStack() } }
        WebViewScreen(title = args.title, url = args.url, authViewModel = authViewModel, onBack = onBack)
    }
}

fun NavGraphBuilder.googleSignInWebViewScreen(
    navController: NavHostController,
    authViewModel: AuthViewModel,
    onDismiss: () -> Unit
) {
    // The screen slides up when opened or returned to, and slides down when popped. No
    // exitTransition is set, so covering it uses whatever the NavHost supplies.
    val enterAnimation: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
        slideIn(AnimatedContentTransitionScope.SlideDirection.Up)
    }
    val exitAnimation: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
        slideOut(AnimatedContentTransitionScope.SlideDirection.Down)
    }

    composable<AuthRoutes.GoogleSignInWebViewScreen>(
        enterTransition = enterAnimation,
        popEnterTransition = enterAnimation,
        popExitTransition = exitAnimation
    ) { backStackEntry ->
        val args = backStackEntry.toRoute<AuthRoutes.GoogleSignInWebViewScreen>()
        val onBack = remember<() -> Unit>(navController) { { navController.popBackStack() } }
        // Keyed on both captured values, so a new onDismiss yields a new callback instead of a
        // stale one.
        val onGoogleCode = remember(authViewModel, onDismiss) {
            { partyId: String, code: String ->
                // Both the success and the error path close the auth flow
                authViewModel.verifyGoogleSignIn(partyId, code, onDismiss, onDismiss)
            }
        }

        GoogleSignInWebViewScreen(
            authViewModel = authViewModel,
            thirdPartyId = args.thirdPartyId,
            url = args.url,
            onBack = onBack,
            onGoogleCode = onGoogleCode,
        )
    }
}

/**
 * isFromFeed is fixed when the graph is built and passed unchanged to the screen.
 */
fun NavGraphBuilder.userNameScreen(navController: NavHostController, authViewModel: AuthViewModel, isFromFeed: Boolean) {
    composable<AuthRoutes.UserNameScreen> {
        val onBack = remember<() -> Unit>(navController) { { navController.popBackStack() } }
        val onOpenDob = remember(navController) { { navController.navigate(AuthRoutes.DOBScreen) } }
        UserNameScreen(
            isFromFeed = isFromFeed,
            authViewModel = authViewModel,
            onBackPress = onBack,
            navigateDob = onOpenDob
        )
    }
}

fun NavGraphBuilder.dobScreen(navController: NavHostController, authViewModel: AuthViewModel, onDismiss: () -> Unit) {
    composable<AuthRoutes.DOBScreen> {
        val onBack = remember<() -> Unit>(navController) { { navController.popBackStack() } }
        DOBScreen(authViewModel = authViewModel, onBackPress = onBack, onDismiss = onDismiss)
    }
}

// True when this entry's route belongs to the Google sign-in web view screen
private fun NavBackStackEntry.isGoogleSignIn(): Boolean {
    // simpleName is null for anonymous or local classes, and in that case the check answers false.
    // The match is a substring test on the destination's route pattern, so any route containing
    // the class's simple name counts. A null route also gives false.
    val routeName = AuthRoutes.GoogleSignInWebViewScreen::class.simpleName ?: return false
    return destination.route?.contains(routeName) == true
}
