/*
 * Shows the profile screen as a navigation destination and turns each of its callbacks into a call
 * on the shared navigation controller. Most callbacks push one screen's route, while sign-in and
 * logout clear the back stack before opening login.
 */
package com.solritix.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solritix.app.data.local.GuestSessionManager
import com.solritix.app.data.local.SessionManager
import com.solritix.app.ui.profile.ProfileScreen

/**
 * Either manager may be null, and then the safe calls skip its step at logout while navigation
 * still runs.
 */
internal class HertzNavHostProfileDestination(
    private val navController: NavHostController,
    private val guestSessionManager: GuestSessionManager?,
    private val sessionManager: SessionManager?
) {
    /**
     * Being an operator invoke, an instance can be called like a composable content lambda that
     * takes an animation scope and a back stack entry.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Popping up to 0 inclusively removes every entry, so pressing back from login cannot
        // return to this profile.
        ProfileScreen(
            onSettingsClick = { navController.navigate(Screen.Settings.route) },
            onDownloadsClick = { navController.navigate(Screen.Downloads.route) },
            onFavouritesClick = { navController.navigate(Screen.Favourites.route) },
            onLinkedModeClick = { navController.navigate(Screen.LinkedMode.route) },
            // Drops guest data, refreshes browse state and returns to login with a cleared back stack
            onLogout = {
                guestSessionManager?.clearGuestData()
                sessionManager?.refreshBrowseState()
                navController.navigate(Screen.Login.route) { popUpTo(0) { inclusive = true } }
            },
            onSignInClick = {
                navController.navigate(Screen.Login.route) { popUpTo(0) { inclusive = true } }
            },
            onPremiumClick = { navController.navigate(Screen.Premium.route) },
            onCoupleHubClick = { navController.navigate(Screen.CoupleHub.route) }
        )
    }
}
