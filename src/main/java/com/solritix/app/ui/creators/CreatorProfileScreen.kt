/*
 * Profile page for one creator. It is a two-column grid whose first row, spanning both columns, is
 * the creator's header, followed by asset cards and a full-width footer for loading or emptiness.
 * Loading and error take precedence over the grid, and nothing is drawn below the bar when none of
 * loading, error or a loaded creator applies. More assets are requested from the view model as the
 * last cells are composed, and tapping a card passes its slug to onAssetClick.
 */
package com.solritix.app.ui.creators

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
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
import com.solritix.app.data.model.CreatorProfile
import com.solritix.app.data.remote.dto.CreatorAssetSummary
import com.solritix.app.ui.browse.age18Label
import com.solritix.app.ui.settings.NavigationIconContent

/**
 * The top bar shows the creator's name and verified mark only once a creator has loaded. Retry
 * goes to the view model's retry.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreatorProfileScreen(
    onBack: () -> Unit,
    onAssetClick: (String) -> Unit,
    viewModel: CreatorProfileViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState
    // Local copies let the null checks in the when below smart-cast to non-null values.
    val creator = uiState.creator
    val error = uiState.error
    Scaffold(
        topBar = {
            TopAppBar(
                title = { creator?.let { CreatorName(it) } },
                navigationIcon = { NavigationIconContent(onBack) }
            )
        }
    ) { padding ->
        val modifier = Modifier.padding(padding)
        // Order matters: a loading flag hides an error, and an error hides a loaded creator.
        when {
            uiState.isLoading -> LoadingState(modifier)
            error != null -> ErrorState(error, onRetry = viewModel::retry, modifier = modifier)
            creator != null -> LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                contentPadding = PaddingValues(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                modifier = modifier.fillMaxSize().testTag("creator_assets")
            ) {
                fullWidth { CreatorHeader(creator) }
                itemsIndexed(uiState.assets) { index, asset ->
                    // Near the end of the list the next page is asked for.
                    if (index >= uiState.assets.size - 4) {
                        // With 20 assets, cells at indexes 16 to 19 qualify; with fewer than four
                        // assets, every cell does. The effect is keyed on the list size, so each
                        // qualifying cell calls loadMoreAssets once per size, and several composed
                        // cells can call it for the same size. A grown list changes the key and
                        // triggers the call again.
                        LaunchedEffect(uiState.assets.size) { viewModel.loadMoreAssets() }
                    }
                    AssetCard(asset, onClick = { onAssetClick(asset.slug) })
                }
                when {
                    // Either loading flag puts a spinner after the cards. The empty text appears
                    // only when neither flag is set, so an empty list during a load shows the
                    // spinner instead.
                    uiState.isAssetsLoading || uiState.isLoadingMore -> fullWidth {
                        Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    }
                    uiState.assets.isEmpty() -> fullWidth { Text("No assets yet", Modifier.padding(16.dp)) }
                }
            }
        }
    }
}

/**
 * GridItemSpan(maxLineSpan) makes the item span the whole row, which is both columns here.
 */
private fun LazyGridScope.fullWidth(content: @Composable () -> Unit) =
    item(span = { GridItemSpan(maxLineSpan) }) { content() }

/**
 * The cover is 120 dp high and cropped across the width, followed by the avatar, handle, optional
 * bio and totals. Commission text appears only when acceptsCommissions is true, with a fixed line
 * used when commissionInfo is null.
 */
@Composable
private fun CreatorHeader(creator: CreatorProfile) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AsyncImage(
            model = creator.coverImageUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().height(120.dp)
        )
        Avatar(creator.avatarUrl, 72.dp)
        Text("@${creator.username}", style = MaterialTheme.typography.bodyMedium)
        creator.bio?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        Text(
            "${creator.totalAssets} assets · ${creator.totalFollowers} followers · ${creator.totalDownloads} downloads",
            style = MaterialTheme.typography.labelMedium
        )
        if (creator.acceptsCommissions) {
            Text(creator.commissionInfo ?: "Open for commissions", style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
private fun AssetCard(asset: CreatorAssetSummary, onClick: () -> Unit) {
    // Card clicks go to onClick. The asset_ test tag with the slug lets UI tests find individual
    // cells.
    Card(onClick = onClick, modifier = Modifier.testTag("asset_${asset.slug}")) {
        Box(Modifier.fillMaxWidth().aspectRatio(0.8f)) {
            AsyncImage(
                model = asset.thumbnailUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
            // The NSFW badge's content is age18Label from the browse package, placed top-left,
            // opposite the premium star.
            if (asset.isNsfw) {
                Surface(
                    color = MaterialTheme.colorScheme.error,
                    shape = MaterialTheme.shapes.small,
                    modifier = Modifier.align(Alignment.TopStart).padding(6.dp),
                    content = age18Label
                )
            }
            // The star needs accessLevel to equal "PREMIUM" exactly. The comparison is
            // case-sensitive, so any other spelling shows no badge.
            if (asset.accessLevel == "PREMIUM") {
                Surface(
                    color = MaterialTheme.colorScheme.primary,
                    shape = CircleShape,
                    modifier = Modifier.align(Alignment.TopEnd).padding(6.dp)
                ) {
                    Icon(
                        Icons.Filled.Star,
                        contentDescription = "Premium",
                        tint = MaterialTheme.colorScheme.onPrimary,
                        modifier = Modifier.padding(3.dp)
                    )
                }
            }
        }
        Text(
            asset.title,
            style = MaterialTheme.typography.titleSmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(8.dp)
        )
    }
}
