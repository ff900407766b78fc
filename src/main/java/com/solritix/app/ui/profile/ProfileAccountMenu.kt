/*
 * Renders the account section of the profile screen as a column of menu rows, 20 dp in from each
 * side, inside a lazy list item. Each row does nothing itself and only forwards its click to the
 * navigation callback passed in at construction. The class holds no state of its own, and its only
 * input is uiState. That state is read at composition to decide whether the premium row appears at
 * all.
 */
package com.solritix.app.ui.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.People
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Account-related menu items: Downloads, Favorites, Linked Mode, Couple Hub, and Premium.
 */
internal class ProfileAccountMenu(
    private val uiState: ProfileUiState,
    private val onNavigateToDownloads: () -> Unit,
    private val onNavigateToFavourites: () -> Unit,
    private val onNavigateToLinkedMode: () -> Unit,
    private val onNavigateToPremium: () -> Unit,
    private val onNavigateToCoupleHub: () -> Unit
) {
    /**
     * Because invoke is an operator extension on LazyItemScope, an instance is called like a
     * function from inside a LazyColumn item block, for example menu(). The body uses no members
     * of that scope.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp)
        ) {
            MenuItem(
                icon = Icons.Outlined.Download,
                title = "Downloads",
                onClick = onNavigateToDownloads
            )
            MenuItem(
                icon = Icons.Outlined.FavoriteBorder,
                title = "Favorites",
                onClick = onNavigateToFavourites
            )
            // Linked Mode is the only one of the four fixed rows with a subtitle.
            MenuItem(
                icon = Icons.Outlined.Link,
                title = "Linked Mode",
                subtitle = "Sync with partner",
                onClick = onNavigateToLinkedMode
            )
            MenuItem(
                icon = Icons.Outlined.People,
                title = "Couple Hub",
                onClick = onNavigateToCoupleHub
            )
            
            // Show Premium subscription only to free users
            if (!uiState.isPremium) {
                // The 8 dp spacer sits inside the same condition as the premium row, so premium
                // users get neither the row nor the gap.
                Spacer(modifier = Modifier.height(8.dp))
                MenuItem(
                    icon = Icons.Filled.Stars,
                    title = "Subscribe to Premium",
                    subtitle = "Unlock all wallpapers & features",
                    onClick = onNavigateToPremium
                )
            }
        }
    }
}
