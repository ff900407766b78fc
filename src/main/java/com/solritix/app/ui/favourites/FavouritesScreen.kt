/*
 * Shows the user's favourites from FavouritesViewModel as a spinner, an error with retry, an empty
 * message or a two-column grid. The grid gets its keys, spans and content types through index
 * adapters. All of them read one snapshot of the favourites list. A full-width footer asks the
 * view model for the next page when it is composed and again whenever the list grows.
 * FavouriteGridItem draws one card with a square image, the title and the price.
 */
package com.solritix.app.ui.favourites

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solritix.app.data.model.FavouriteProduct
import com.solritix.app.ui.settings.NavigationIconContent

/**
 * The user's favourites as a two-column grid; the next page loads when the end of the grid shows.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavouritesScreen(
    onNavigateBack: () -> Unit,
    onNavigateToWallpaper: (FavouriteProduct) -> Unit,
    viewModel: FavouritesViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Favourites") },
                navigationIcon = { NavigationIconContent(onNavigateBack) }
            )
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            // One list is read here and passed to every adapter below, so the key, span, content
            // type and content for an index all come from the same item.
            val favs = uiState.favourites
            // Branch order sets priority: loading hides everything, and an error hides the grid
            // even when favourites are already loaded. The empty text shows only when neither
            // applies.
            when {
                uiState.isLoading -> CircularProgressIndicator()
                uiState.error != null -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(uiState.error)
                    Button(onClick = viewModel::retry) { Text("Retry") }
                }
                favs.isEmpty() -> Text("No favourites yet")
                else -> LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Compose needs lazy grid keys to be unique, so two favourites with the same
                    // id would fail here. The key lambda takes Any, hence the cast back to
                    // FavouriteProduct. Every item spans one column and gets a null content type.
                    items(
                        count = favs.size,
                        key = FavouriteItemKey({ (it as FavouriteProduct).id }, favs),
                        span = FavouriteItemSpan({ _, _ -> GridItemSpan(1) }, favs),
                        contentType = FavouriteItemContentType({ null }, favs)
                    ) { index -> with(FavouriteGridItemContent(favs, onNavigateToWallpaper)) { invoke(index) } }
                    // The footer exists only while more pages remain. Its effect is keyed on the
                    // list size: with 20 items it calls loadMore once. If that page brings the
                    // list to 40 while the footer stays composed, the effect runs again. A page
                    // that adds nothing leaves the size at 20 and does not relaunch it.
                    if (uiState.hasMore) {
                        // maxLineSpan is 2 in this grid, so the spinner row takes the whole width.
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            LaunchedEffect(favs.size) { viewModel.loadMore() }
                            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                                CircularProgressIndicator()
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun FavouriteGridItem(product: FavouriteProduct, onClick: () -> Unit) {
    Card(onClick = onClick) {
        // aspectRatio 1f makes the image square, and Crop fills that square by trimming whatever
        // does not fit.
        AsyncImage(
            model = product.previewImage,
            contentDescription = product.title,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().aspectRatio(1f)
        )
        Column(modifier = Modifier.padding(8.dp)) {
            Text(product.title, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // Non-free prices are cut down to a whole number, not rounded: 149.99 shows as KES
            // 149, and a missing price shows as KES 0.
            Text(
                if (product.isFree) "Free" else "KES ${product.priceKES?.toInt() ?: 0}",
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
