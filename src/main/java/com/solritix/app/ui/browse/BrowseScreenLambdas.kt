/*
 * Defines fixed composable content for a browse screen: button labels, section headers, search
 * field decorations, badges, and lazy-grid items for the loading and empty states. Each one is a
 * top-level lambda value, so every call site passes the same instance rather than building a new
 * lambda. Values with a LazyGridItemScope receiver can only be emitted as lazy grid item content.
 * Values with no receiver can be placed in any layout.
 */
package com.solritix.app.ui.browse

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Sell
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * RowScope receivers mean these can only be invoked inside a Row's content.
 */
internal val clearFiltersButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Clear, contentDescription = null)
    Spacer(Modifier.width(4.dp))
    Text("Clear filters")
}

/**
 * This uses the same icon, 4dp spacer and text layout as the clear-filters content. The icon has
 * no description because the text already names the action.
 */
internal val retryButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Refresh, contentDescription = null)
    Spacer(Modifier.width(4.dp))
    Text("Retry")
}

/**
 * The text has no explicit style, so it uses whatever text style the enclosing slot provides.
 */
internal val searchPlaceholder: @Composable () -> Unit = { Text("Search wallpapers, themes, stickers") }

/**
 * The icon is decorative: its contentDescription is null, so accessibility services skip it.
 */
internal val searchIcon: @Composable () -> Unit = { Icon(Icons.Filled.Search, contentDescription = null) }

/**
 * Unlike the section headers below, the icon keeps its default size, which matches the other
 * button contents.
 */
internal val filtersButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Tune, contentDescription = null)
    Spacer(Modifier.width(4.dp))
    Text("Filters")
}

/**
 * There is no spacer between the 18dp icon and the title, so any gap between them must come from
 * the enclosing Row's arrangement.
 */
internal val sortHeader: @Composable RowScope.() -> Unit = {
    Icon(Icons.AutoMirrored.Filled.Sort, contentDescription = null, modifier = Modifier.size(18.dp))
    Text("Sort by", style = MaterialTheme.typography.titleSmall)
}

/**
 * It carries a content description, so accessibility services announce it as "Clear search"
 * instead of skipping it.
 */
internal val clearSearchIcon: @Composable () -> Unit = { Icon(Icons.Filled.Clear, contentDescription = "Clear search") }

/**
 * The 18dp size matches the icons in the sort, price and download type headers.
 */
internal val selectedChipIcon: @Composable () -> Unit = { Icon(Icons.Filled.Check, contentDescription = null, modifier = Modifier.size(18.dp)) }

/**
 * It has no icon and no RowScope receiver, so unlike the other headers it can be placed outside a
 * Row.
 */
internal val tagsHeader: @Composable () -> Unit = { Text("Tags", style = MaterialTheme.typography.titleSmall) }

/**
 * Padding comes before size in the chain, so the star is drawn at 14dp inside a 20dp footprint (3
 * + 14 + 3). The onPrimary tint suits a primary-colored background behind it.
 */
internal val premiumBadgeIcon: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Star,
        contentDescription = "Premium",
        tint = MaterialTheme.colorScheme.onPrimary,
        modifier = Modifier.padding(3.dp).size(14.dp)
    )
}

/**
 * The label is primary-colored text with no padding or background, unlike the premium star.
 */
internal val freeLabel: @Composable () -> Unit = {
    Text("FREE", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary)
}

/**
 * It follows the same pattern as the sort header: an 18dp icon and a titleSmall title with no
 * spacer.
 */
internal val priceHeader: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Sell, contentDescription = null, modifier = Modifier.size(18.dp))
    Text("Price", style = MaterialTheme.typography.titleSmall)
}

/**
 * It follows the same header pattern again, with the download icon.
 */
internal val downloadTypeHeader: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Download, contentDescription = null, modifier = Modifier.size(18.dp))
    Text("Download type", style = MaterialTheme.typography.titleSmall)
}

/**
 * fillMaxWidth stretches the box across the item's cell so the spinner centers horizontally, and
 * the 24dp padding sets the item's minimum height around it.
 */
internal val loadingItem: @Composable LazyGridItemScope.() -> Unit = {
    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * The two lines are centered horizontally inside a full-width column padded by 32dp.
 */
internal val noResultsItem: @Composable LazyGridItemScope.() -> Unit = {
    Column(Modifier.fillMaxWidth().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("No results found", style = MaterialTheme.typography.titleMedium)
        // The secondary hint uses the smaller bodySmall style under the titleMedium heading.
        Text("Try another search or fewer filters", style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * It uses the same 6dp by 2dp padding as the 18+ label, but in the onTertiary color and regular
 * weight.
 */
internal val spoilerLabel: @Composable () -> Unit = {
    Text(
        "Spoiler",
        style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.onTertiary,
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
    )
}

/**
 * The icon has no tint, so it takes the surrounding content color.
 */
internal val missingImageIcon: @Composable () -> Unit = { Icon(Icons.Filled.Image, contentDescription = null) }

/**
 * It is tinted with the theme's error color, unlike the untinted missing-image icon.
 */
internal val errorIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.ErrorOutline, contentDescription = null, tint = MaterialTheme.colorScheme.error)
}
