/*
 * Defines each navigation destination as a singleton holding its route string. Routes with braces,
 * such as {slug}, are patterns with named placeholders. The nested createRoute functions build the
 * concrete path by putting the arguments into those slots. A pattern and its createRoute must keep
 * the same segments in the same order.
 */
package com.solritix.app.ui.navigation

sealed class Screen(val route: String) {

    data object Login : Screen("login")

    data object Register : Screen("register")

    /**
     * Example: createRoute("abc") gives verify_email/abc. Arguments are inserted unescaped, so a
     * value containing '/' adds a segment and no longer fits its single placeholder.
     */
    data object VerifyEmail : Screen("verify_email/{token}") {
        fun createRoute(token: String) = "verify_email/$token"
    }

    data object ForgotPassword : Screen("forgot_password")

    /**
     * Home, Browse, Shop, Creators and Profile use the same route strings as the BottomNavItem
     * entries. Keep the two equal when renaming.
     */
    data object Home : Screen("home")

    data object Browse : Screen("browse")

    data object Shop : Screen("shop")

    data object Creators : Screen("creators")

    data object Profile : Screen("profile")

    /**
     * Example: createRoute("sunset-pack") gives asset/sunset-pack for the {slug} pattern.
     */
    data object AssetDetail : Screen("asset/{slug}") {

        fun createRoute(slug: String) = "asset/$slug"
    }

    data object Downloads : Screen("downloads")

    data object Settings : Screen("settings")

    data object AccountSettings : Screen("account_settings")

    data object WallpaperSettings : Screen("wallpaper_settings")

    data object CoupleHub : Screen("couple_hub")

    data object Favourites : Screen("favourites")

    data object Checkout : Screen("checkout")

    data object Premium : Screen("premium")

    data object Collection : Screen("collection/{id}") {

        fun createRoute(id: String) = "collection/$id"
    }

    data object CreatorProfile : Screen("creator/{username}") {
        fun createRoute(username: String) = "creator/$username"
    }

    data object CreatorDashboard : Screen("creator_dashboard")

    data object CreatorAssets : Screen("creator_assets")

    data object CreatorAnalytics : Screen("creator_analytics")

    data object CreatorSettings : Screen("creator_settings")

    data object Notifications : Screen("notifications")

    data object LinkedMode : Screen("linked_mode")

    /**
     * Every couple route takes the couple id as its first path argument.
     */
    data object CoupleCollections : Screen("couple_collections/{coupleId}") {
        fun createRoute(coupleId: String) = "couple_collections/$coupleId"
    }

    /**
     * Example: createRoute("c1", "k9") gives couple_collection_detail/c1/k9. The argument order
     * follows the placeholder order in the pattern.
     */
    data object CoupleCollectionDetail : Screen("couple_collection_detail/{coupleId}/{collectionId}") {
        fun createRoute(coupleId: String, collectionId: String) = "couple_collection_detail/$coupleId/$collectionId"
    }

    data object CoupleMemories : Screen("couple_memories/{coupleId}") {
        fun createRoute(coupleId: String) = "couple_memories/$coupleId"
    }

    data object CoupleWallpapers : Screen("couple_wallpapers/{coupleId}") {
        fun createRoute(coupleId: String) = "couple_wallpapers/$coupleId"
    }

    /**
     * Example: createRoute("c1", "w2") gives couple_wallpaper_images/c1/w2.
     */
    data object CoupleWallpaperImages : Screen("couple_wallpaper_images/{coupleId}/{wallpaperId}") {
        fun createRoute(coupleId: String, wallpaperId: String) = "couple_wallpaper_images/$coupleId/$wallpaperId"
    }
}
