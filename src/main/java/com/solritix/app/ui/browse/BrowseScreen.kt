/*
 * Renders the catalogue search: a query field, a category chip row and a two-column grid of
 * DisplayItemCard results, all driven by BrowseViewModel's uiState. Each control reports to a
 * view-model handler, and the grid redraws from the new state, so the screen keeps no state of its
 * own. The grid holds an optional full-width filter panel first, then the items, then at most one
 * full-width status cell for loading, error with retry, or no results. Scrolling near the end of
 * the items asks the view model for another page.
 */
package com.solritix.app.ui.browse

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solritix.app.data.model.DisplayItem

/** Category labels BrowseViewModel maps to a category ("All" sends none). */
private val categories = listOf("All", "Wallpaper", "Theme", "Sticker")
/**
 * Each pair is the value sent to the view model and the label shown. ChoiceChips matches the
 * selection against the value, never the label.
 */
private val sorts = listOf("recent" to "Recent", "popular" to "Popular", "likes" to "Most liked")
private val priceRanges = listOf("all" to "Any price", "free" to "Free", "paid" to "Paid", "premium" to "Premium")
private val downloadTypes = listOf("all" to "Any", "instant" to "Instant", "bundle" to "Bundle")

@Composable
fun BrowseScreen(
    onItemClick: (DisplayItem) -> Unit,
    viewModel: BrowseViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState
    Column(Modifier.fillMaxSize()) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(start = 16.dp, end = 8.dp, top = 8.dp)
        ) {
            // The clear icon exists only while the query is non-empty, and it resets the query
            // through the same onSearchQueryChanged path as typing.
            OutlinedTextField(
                value = uiState.searchQuery,
                onValueChange = viewModel::onSearchQueryChanged,
                modifier = Modifier.weight(1f).testTag("browse_search"),
                placeholder = searchPlaceholder,
                leadingIcon = searchIcon,
                trailingIcon = if (uiState.searchQuery.isNotEmpty()) {
                    { IconButton(onClick = { viewModel.onSearchQueryChanged("") }, content = clearSearchIcon) }
                } else null,
                singleLine = true
            )
            TextButton(onClick = viewModel::toggleFilters, content = filtersButtonContent)
        }
        // Categories use the label as the value too, so the selected category is compared by its
        // label text, for example "Wallpaper".
        ChoiceChips(categories.map { it to it }, uiState.selectedCategory, viewModel::onCategorySelected)
        // With GridCells.Fixed(2), maxLineSpan below is 2, so each full-span cell fills a whole
        // row.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.fillMaxSize().testTag("browse_results")
        ) {
            // The filter panel scrolls with the results.
            if (uiState.showFilters) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    BrowseFilters(uiState, viewModel.hasActiveFilters, viewModel)
                }
            }
            itemsIndexed(uiState.items) { index, item ->
                // Near the end of the list the next page is asked for.
                if (index >= uiState.items.size - 4) {
                    // Fires for the last four items: with 20 items, indices 16 to 19; with fewer
                    // than four items, every item. Each such cell runs its own effect keyed on the
                    // size, so it runs again only after the list has grown, not on every
                    // recomposition.
                    LaunchedEffect(uiState.items.size) { viewModel.loadMore() }
                }
                DisplayItemCard(item, onClick = { onItemClick(item) })
            }
            val error = uiState.error
            // Loading wins over error, and error wins over empty, so at most one status cell
            // shows. When items exist and nothing is loading or failed, no status cell appears.
            when {
                uiState.isLoading -> item(span = { GridItemSpan(maxLineSpan) }, content = loadingItem)
                error != null -> item(span = { GridItemSpan(maxLineSpan) }) {
                    Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        errorIcon()
                        Text(error, color = MaterialTheme.colorScheme.error)
                        // Retry calls search, not loadMore.
                        Button(onClick = viewModel::search, content = retryButtonContent)
                    }
                }
                // Reached only when nothing is loading and there is no error.
                uiState.items.isEmpty() -> item(span = { GridItemSpan(maxLineSpan) }, content = noResultsItem)
            }
        }
    }
}

/**
 * Sort, price and download-type chips each send their value to a view-model handler. They use
 * padded = false because this panel sits inside the grid, whose 16.dp content padding already
 * insets it.
 */
@Composable
private fun BrowseFilters(uiState: BrowseUiState, hasActiveFilters: Boolean, viewModel: BrowseViewModel) {
    val headerArrangement = Arrangement.spacedBy(6.dp)
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(horizontalArrangement = headerArrangement, verticalAlignment = Alignment.CenterVertically, content = sortHeader)
        ChoiceChips(sorts, uiState.selectedSort, viewModel::onSortChanged, padded = false)
        Row(horizontalArrangement = headerArrangement, verticalAlignment = Alignment.CenterVertically, content = priceHeader)
        ChoiceChips(priceRanges, uiState.selectedPriceRange, viewModel::onPriceRangeChanged, padded = false)
        Row(horizontalArrangement = headerArrangement, verticalAlignment = Alignment.CenterVertically, content = downloadTypeHeader)
        ChoiceChips(downloadTypes, uiState.selectedDownloadType, viewModel::onDownloadTypeChanged, padded = false)
        // Tags to pick from: those chosen and those of the items shown.
        val tags = (uiState.selectedTags + uiState.items.flatMap { it.tags }).distinct()
        // Selected tags come first, so a chosen tag stays visible and removable even after the
        // shown items stop carrying it. distinct drops a tag that is both chosen and on an item.
        // With no tags at all, the header and the row are left out.
        if (tags.isNotEmpty()) {
            tagsHeader()
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(tags) { tag ->
                    val selected = tag in uiState.selectedTags
                    FilterChip(
                        selected = selected,
                        onClick = { viewModel.toggleTag(tag) },
                        label = { Text("#$tag") },
                        leadingIcon = if (selected) selectedChipIcon else null
                    )
                }
            }
        }
        // hasActiveFilters is computed by the view model, so what counts as an active filter is
        // decided there.
        if (hasActiveFilters) {
            TextButton(onClick = viewModel::clearAllFilters, content = clearFiltersButtonContent)
        }
    }
}

/** One chip per (value, label); the chip of [selected] is marked. */
@Composable
private fun ChoiceChips(
    choices: List<Pair<String, String>>,
    selected: String,
    onSelect: (String) -> Unit,
    padded: Boolean = true
) {
    // padded adds 16.dp at both ends of the row, to line up with the screen's other content when
    // the row is used outside the grid. If selected matches no value, no chip is marked.
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(horizontal = if (padded) 16.dp else 0.dp)
    ) {
        // Each pair is destructured into value and label; only value goes to onSelect and to the
        // selection check.
        items(choices) { (value, label) ->
            FilterChip(
                selected = value == selected,
                onClick = { onSelect(value) },
                label = { Text(label) },
                leadingIcon = if (value == selected) selectedChipIcon else null
            )
        }
    }
}

/**
 * An item of the catalogue (asset or product) as a card: picture with its 18+, spoiler and
 * premium marks, title, price and creator. Also used by Home.
 */
@Composable
internal fun DisplayItemCard(item: DisplayItem, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The test tag is built from the slug, so tests can find a card by item_ followed by that
    // slug.
    Card(onClick = onClick, modifier = modifier.testTag("item_${item.slug}")) {
        // aspectRatio 0.8 is width over height: a card 160.dp wide gets a picture area 200.dp
        // tall.
        Box(Modifier.fillMaxWidth().aspectRatio(0.8f)) {
            if (item.imageUrl != null) {
                AsyncImage(
                    model = item.imageUrl,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
            } else {
                // Without an imageUrl the box keeps its size and shows a centred placeholder, so
                // cards still line up in the grid.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { missingImageIcon() }
            }
            // The age and spoiler marks share the top-start row, so both can show side by side;
            // the premium mark sits alone at top-end.
            Row(Modifier.align(Alignment.TopStart).padding(6.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                if (item.needsAgeGate) {
                    Surface(color = MaterialTheme.colorScheme.error, shape = MaterialTheme.shapes.small, content = age18Label)
                }
                if (item.isSpoiler) {
                    Surface(color = MaterialTheme.colorScheme.tertiary, shape = MaterialTheme.shapes.small, content = spoilerLabel)
                }
            }
            if (item.requiresPremium) {
                Surface(
                    color = MaterialTheme.colorScheme.primary,
                    shape = CircleShape,
                    modifier = Modifier.align(Alignment.TopEnd).padding(6.dp),
                    content = premiumBadgeIcon
                )
            }
        }
        Column(Modifier.padding(8.dp)) {
            Text(item.title, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // isFree wins over priceDisplay. When neither applies, no price line is drawn.
            when {
                item.isFree -> freeLabel()
                item.priceDisplay != null -> Text(item.priceDisplay, style = MaterialTheme.typography.labelSmall)
            }
            item.creatorName?.let {
                Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
