/*
 * Sets up navigation for the app: one Scaffold whose bottom bar appears only on routes listed in
 * BottomNavItem, and a NavHost with a destination for each Screen route. Screens get lambdas that
 * navigate by building routes with createRoute or by popping the back stack, so no screen holds
 * the controller. Small values travel between destinations through a back stack entry's
 * savedStateHandle. Register leaves a message for Login, and CoupleCollections leaves a
 * collection's header for its detail screen. The start destination is chosen once, from whether
 * the session can browse.
 */
package com.solritix.app.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.navArgument
import com.solritix.app.data.local.GuestSessionManager
import com.solritix.app.data.local.SessionManager
import com.solritix.app.ui.auth.ForgotPasswordScreen
import com.solritix.app.ui.auth.LoginScreen
import com.solritix.app.ui.auth.RegisterScreen
import com.solritix.app.ui.browse.BrowseScreen
import com.solritix.app.ui.couple.CoupleCollectionDetailScreen
import com.solritix.app.ui.couple.CoupleCollectionsScreen
import com.solritix.app.ui.couple.CoupleHubScreen
import com.solritix.app.ui.couple.CoupleMemoriesScreen
import com.solritix.app.ui.couple.CoupleWallpapersScreen
import com.solritix.app.ui.couple.WallpaperImageSelectorScreen
import com.solritix.app.ui.creators.CreatorProfileScreen
import com.solritix.app.ui.creators.CreatorsScreen
import com.solritix.app.ui.downloads.DownloadsScreen
import com.solritix.app.ui.favourites.FavouritesScreen
import com.solritix.app.ui.home.HomeScreen
import com.solritix.app.ui.linkedmode.LinkedModeScreen
import com.solritix.app.ui.premium.PremiumScreen
import com.solritix.app.ui.settings.AccountSettingsScreen
import com.solritix.app.ui.settings.SettingsScreen
import com.solritix.app.ui.shop.ShopScreen
import com.solritix.app.ui.wallpaper.WallpaperDetailScreen

/**
 * The app's navigation: every route of [Screen], with the bottom bar of [BottomNavItem] on its
 * five routes. Signed-in users and guests start at Home, everyone else at Login.
 */
@Composable
fun HertzNavHost(
    navController: NavHostController,
    sessionManager: SessionManager,
    guestSessionManager: GuestSessionManager
) {
    // remember has no key, so canBrowse is read once. A later sign-in or sign-out does not change
    // this host's start destination.
    val startDestination = remember {
        if (sessionManager.canBrowse.value) Screen.Home.route else Screen.Login.route
    }
    // Built once per controller and reused each time the Profile destination composes.
    val profileDestination = remember(navController) {
        HertzNavHostProfileDestination(navController, guestSessionManager, sessionManager)
    }
    // Observed as state, so the bar's visibility and selected tab recompose after every
    // navigation.
    val backStackEntry by navController.currentBackStackEntryAsState()
    // For destinations with arguments this is the route pattern, not the filled-in path. It is
    // null before the graph has an entry, and then the bar is hidden.
    val currentRoute = backStackEntry?.destination?.route

    Scaffold(
        bottomBar = {
            if (BottomNavItem.entries.any { it.route == currentRoute }) {
                NavigationBar {
                    BottomNavItem.entries.forEach { item ->
                        NavigationBarItem(
                            selected = currentRoute == item.route,
                            onClick = {
                                navController.navigate(item.route) {
                                    // Pops back to the start destination and saves the state of
                                    // the popped screens, so each tab keeps its own stack. For
                                    // example, after Home, Browse and then a detail screen,
                                    // tapping Shop saves Browse's stack. Tapping Browse later
                                    // restores that detail screen.
                                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                    // Tapping the tab already on top does not push a second copy
                                    // of it.
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            },
                            icon = { Icon(item.iconVector(), contentDescription = null) },
                            label = { Text(item.label) }
                        )
                    }
                }
            }
        }
    ) { padding ->
        NavHost(
            navController = navController,
            startDestination = startDestination,
            modifier = Modifier.padding(padding)
        ) {
            // The message left by Register is removed from the handle as it is read, so it shows
            // once. Both success paths pop Login itself before pushing Home, so Back from Home
            // does not return to Login.
            composable(Screen.Login.route) { entry ->
                LoginScreen(
                    onLoginSuccess = {
                        sessionManager.refreshBrowseState()
                        navController.navigate(Screen.Home.route) { popUpTo(Screen.Login.route) { inclusive = true } }
                    },
                    onRegisterClick = { navController.navigate(Screen.Register.route) },
                    onForgotPasswordClick = { navController.navigate(Screen.ForgotPassword.route) },
                    onContinueAsGuest = {
                        guestSessionManager.setGuestMode(true)
                        sessionManager.refreshBrowseState()
                        navController.navigate(Screen.Home.route) { popUpTo(Screen.Login.route) { inclusive = true } }
                    },
                    message = remember { entry.savedStateHandle.remove<String>("message") }
                )
            }
            // The message goes to the entry below Register, which is Login when Register was
            // opened from it. With no entry below, no message is set and the pop still runs.
            composable(Screen.Register.route) {
                RegisterScreen(
                    onRegisterSuccess = {
                        navController.previousBackStackEntry?.savedStateHandle?.set("message", "Account created. You can now log in.")
                        navController.popBackStack()
                    },
                    onLoginClick = { navController.popBackStack() }
                )
            }
            composable(Screen.ForgotPassword.route) {
                ForgotPasswordScreen(onBack = { navController.popBackStack() })
            }
            // Items open by their slug; creators open by the string the screen passes.
            composable(Screen.Home.route) {
                HomeScreen(
                    onItemClick = { navController.navigate(Screen.AssetDetail.createRoute(it.slug)) },
                    onCreatorClick = { navController.navigate(Screen.CreatorProfile.createRoute(it)) }
                )
            }
            composable(Screen.Browse.route) {
                BrowseScreen(onItemClick = { navController.navigate(Screen.AssetDetail.createRoute(it.slug)) })
            }
            composable(Screen.Creators.route) {
                CreatorsScreen(onCreatorClick = { navController.navigate(Screen.CreatorProfile.createRoute(it)) })
            }
            // Every plan leads to the same Premium route; the chosen plan is not carried along.
            composable(Screen.Shop.route) {
                ShopScreen(onPlanClick = { navController.navigate(Screen.Premium.route) })
            }
            // The username is declared only as a route argument. CreatorProfileScreen takes no
            // parameter for it, so the value is available only in this entry's arguments.
            composable(
                Screen.CreatorProfile.route,
                arguments = listOf(navArgument("username") { type = NavType.StringType })
            ) {
                CreatorProfileScreen(
                    onBack = { navController.popBackStack() },
                    onAssetClick = { navController.navigate(Screen.AssetDetail.createRoute(it)) }
                )
            }
            // Delegates to the remembered profile destination, passing the composable scope and
            // the entry.
            composable(Screen.Profile.route) { entry -> profileDestination(this, entry) }
            composable(Screen.Settings.route) {
                SettingsScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onAccountSettingsClick = { navController.navigate(Screen.AccountSettings.route) }
                )
            }
            composable(Screen.AccountSettings.route) {
                AccountSettingsScreen(onNavigateBack = { navController.popBackStack() })
            }
            composable(Screen.Favourites.route) {
                FavouritesScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onNavigateToWallpaper = { navController.navigate(Screen.AssetDetail.createRoute(it.slug)) }
                )
            }
            composable(Screen.Downloads.route) {
                DownloadsScreen(onNavigateBack = { navController.popBackStack() })
            }
            composable(Screen.LinkedMode.route) {
                LinkedModeScreen(onNavigateBack = { navController.popBackStack() })
            }
            composable(Screen.Premium.route) {
                PremiumScreen(onNavigateBack = { navController.popBackStack() })
            }
            // Each callback receives the value its route needs, and createRoute builds the
            // destination's path from it.
            composable(Screen.CoupleHub.route) {
                CoupleHubScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onOpenWallpapers = { navController.navigate(Screen.CoupleWallpapers.createRoute(it)) },
                    onOpenMemories = { navController.navigate(Screen.CoupleMemories.createRoute(it)) },
                    onOpenCollections = { navController.navigate(Screen.CoupleCollections.createRoute(it)) }
                )
            }
            // The header is stored on this entry just before navigating, which overwrites the
            // values of any collection opened earlier.
            composable(
                Screen.CoupleCollections.route,
                arguments = listOf(navArgument("coupleId") { type = NavType.StringType })
            ) { entry ->
                CoupleCollectionsScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onOpenCollection = { collection ->
                        // The detail route carries only ids; its header comes through this entry.
                        entry.savedStateHandle["collectionTitle"] = collection.title
                        entry.savedStateHandle["collectionEmoji"] = collection.emoji
                        entry.savedStateHandle["collectionType"] = collection.type
                        navController.navigate(Screen.CoupleCollectionDetail.createRoute(collection.coupleId, collection.id))
                    }
                )
            }
            composable(
                Screen.CoupleCollectionDetail.route,
                arguments = listOf(
                    navArgument("coupleId") { type = NavType.StringType },
                    navArgument("collectionId") { type = NavType.StringType }
                )
            ) {
                // The detail reads the entry directly below it, so the header is found only when
                // CoupleCollections is right beneath. remember without a key reads the handle
                // once. A missing title or type becomes an empty string, while a missing emoji
                // stays null.
                val info = remember { navController.previousBackStackEntry?.savedStateHandle }
                CoupleCollectionDetailScreen(
                    collectionTitle = info?.get<String>("collectionTitle") ?: "",
                    collectionEmoji = info?.get<String>("collectionEmoji"),
                    collectionType = info?.get<String>("collectionType") ?: "",
                    onNavigateBack = { navController.popBackStack() }
                )
            }
            // The coupleId argument is declared for this and the following destinations, but their
            // screens get only navigation callbacks.
            composable(
                Screen.CoupleMemories.route,
                arguments = listOf(navArgument("coupleId") { type = NavType.StringType })
            ) {
                CoupleMemoriesScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onNavigateToPremium = { navController.navigate(Screen.Premium.route) }
                )
            }
            composable(
                Screen.CoupleWallpapers.route,
                arguments = listOf(navArgument("coupleId") { type = NavType.StringType })
            ) {
                CoupleWallpapersScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onNavigateToPremium = { navController.navigate(Screen.Premium.route) },
                    onNavigateToImageSelector = { coupleId, wallpaperId ->
                        navController.navigate(Screen.CoupleWallpaperImages.createRoute(coupleId, wallpaperId))
                    }
                )
            }
            composable(
                Screen.CoupleWallpaperImages.route,
                arguments = listOf(
                    navArgument("coupleId") { type = NavType.StringType },
                    navArgument("wallpaperId") { type = NavType.StringType }
                )
            ) {
                WallpaperImageSelectorScreen(
                    onNavigateBack = { navController.popBackStack() },
                    onNavigateToPremium = { navController.navigate(Screen.Premium.route) }
                )
            }
            // The slug is read from the entry's arguments, with an empty string if it is absent.
            // Login is pushed on top of the detail rather than replacing it.
            composable(
                Screen.AssetDetail.route,
                arguments = listOf(navArgument("slug") { type = NavType.StringType })
            ) { entry ->
                WallpaperDetailScreen(
                    slug = entry.arguments?.getString("slug") ?: "",
                    onNavigateBack = { navController.popBackStack() },
                    onNavigateToLogin = { navController.navigate(Screen.Login.route) },
                    onNavigateToPremium = { navController.navigate(Screen.Premium.route) },
                    onCreatorClick = { navController.navigate(Screen.CreatorProfile.createRoute(it)) }
                )
            }
        }
    }
}

/**
 * Maps BottomNavItem's icon string to a Material icon; any unmatched string gets the Person icon.
 */
private fun BottomNavItem.iconVector(): ImageVector = when (icon) {
    "home" -> Icons.Filled.Home
    "search" -> Icons.Filled.Search
    "people" -> Icons.Filled.People
    "shopping_bag" -> Icons.Filled.ShoppingBag
    else -> Icons.Filled.Person
}
