/*
 * Lists five bottom-bar tabs, each pairing a navigation route with a display label and icon name.
 */
package com.solritix.app.ui.navigation

enum class BottomNavItem(val route: String, val label: String, val icon: String) {

    HOME("home", "Home", "home"),
    BROWSE("browse", "Browse", "search"),
    CREATORS("creators", "Creators", "people"),
    SHOP("shop", "Shop", "shopping_bag"),
    PROFILE("profile", "Profile", "person")
}
