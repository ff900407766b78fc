/*
 * Builds the whole home page from HomeViewModel's state as one two-column lazy grid under
 * pull-to-refresh. The optional error, the Featured row, the creator spotlight, each category
 * section and the feed footer are full-width items made by fullWidth. Feed cards fill the two
 * columns, one per cell. Each section and the feed choose between loading, error, empty and
 * content in that order, and each retry goes to the matching view model method. Scrolling near the
 * end of the feed asks for the next feed page.
 */
package com.solritix.app.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solritix.app.data.model.CreatorProfile
import com.solritix.app.data.model.DisplayItem
import com.solritix.app.ui.browse.DisplayItemCard
import com.solritix.app.ui.creators.Avatar
import com.solritix.app.ui.creators.ErrorState

/**
 * Featured items, the creator spotlight, the category sections and the paged feed. Pull to
 * refresh reloads everything.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    onItemClick: (DisplayItem) -> Unit,
    onCreatorClick: (String) -> Unit,
    viewModel: HomeViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState
    // The refresh indicator follows isInitialLoading, so it also shows during the first load, not
    // only after a pull.
    PullToRefreshBox(
        isRefreshing = uiState.isInitialLoading,
        onRefresh = viewModel::refresh,
        modifier = Modifier.fillMaxSize()
    ) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.fillMaxSize().testTag("home")
        ) {
            // A page-level error sits above all content without hiding it. Its retry reloads the
            // whole home content, not just the failed part.
            uiState.error?.let { error ->
                fullWidth { ErrorState(error, onRetry = viewModel::loadHomeContent) }
            }
            // Featured and the spotlight are left out entirely, titles included, when their lists
            // are empty. Category sections always get a title, whatever their state.
            if (uiState.featured.isNotEmpty()) {
                fullWidth { SectionTitle("Featured") }
                fullWidth { ItemRow(uiState.featured, onItemClick, Modifier.testTag("featured")) }
            }
            if (uiState.featuredCreators.isNotEmpty()) {
                fullWidth { SectionTitle("Creator Spotlight") }
                fullWidth { CreatorRow(uiState.featuredCreators, onCreatorClick) }
            }
            // Each section adds two full-width items, its title and its body, so a section's body
            // can change state without touching its title.
            uiState.sections.forEach { section ->
                fullWidth { SectionTitle(section.title) }
                fullWidth {
                    // Copying error to a local val lets it smart-cast to non-null in the branch
                    // below.
                    val error = section.error
                    when {
                        section.isLoading -> Loading()
                        error != null -> ErrorState(error, onRetry = { viewModel.retrySection(section.id) })
                        section.items.isEmpty() -> Text("Nothing here yet", style = MaterialTheme.typography.bodySmall)
                        else -> ItemRow(section.items, onItemClick, Modifier.testTag("section_${section.id}"))
                    }
                }
            }
            fullWidth { SectionTitle("Discover") }
            itemsIndexed(uiState.feedItems) { index, item ->
                // Near the end of the feed the next page is asked for.
                if (index >= uiState.feedItems.size - 4) {
                    // With 20 items, indices 16 to 19 meet the condition. Each of those cards runs
                    // its own effect keyed on 20, so loadMoreFeed can be called more than once for
                    // the same size. With fewer than four items, size minus 4 is negative and
                    // every index qualifies.
                    LaunchedEffect(uiState.feedItems.size) { viewModel.loadMoreFeed() }
                }
                DisplayItemCard(item, onClick = { onItemClick(item) })
            }
            val feedError = uiState.feedError
            // Only one footer shows: loading first, then error, then empty. Feed cards already
            // loaded stay above it.
            when {
                uiState.isFeedLoading -> fullWidth { Loading() }
                feedError != null -> fullWidth { ErrorState(feedError, onRetry = viewModel::retryFeed) }
                uiState.feedItems.isEmpty() -> fullWidth { Text("Nothing here yet", style = MaterialTheme.typography.bodySmall) }
            }
        }
    }
}

/**
 * Wraps content in a grid item spanning maxLineSpan, which is both columns here.
 */
private fun LazyGridScope.fullWidth(content: @Composable () -> Unit) =
    item(span = { GridItemSpan(maxLineSpan) }) { content() }

@Composable
private fun SectionTitle(title: String) {
    Text(title, style = MaterialTheme.typography.titleLarge)
}

@Composable
private fun Loading() {
    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

/**
 * A horizontal list inside one full-width grid item. Each card is fixed at 150 dp wide so the row
 * scrolls sideways instead of squeezing its cards.
 */
@Composable
private fun ItemRow(items: List<DisplayItem>, onItemClick: (DisplayItem) -> Unit, modifier: Modifier = Modifier) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = modifier) {
        items(items) { item ->
            DisplayItemCard(item, onClick = { onItemClick(item) }, modifier = Modifier.width(150.dp))
        }
    }
}

/**
 * Each creator is passed on by username, which also forms that entry's test tag.
 */
@Composable
private fun CreatorRow(creators: List<CreatorProfile>, onCreatorClick: (String) -> Unit) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        items(creators) { creator ->
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .width(80.dp)
                    .clickable { onCreatorClick(creator.username) }
                    .testTag("creator_${creator.username}")
            ) {
                // The avatar is drawn at 64 dp inside an 80 dp wide column, and the name below is
                // cut to one line.
                Avatar(creator.avatarUrl, 64.dp)
                Text(
                    creator.displayName,
                    style = MaterialTheme.typography.labelMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
