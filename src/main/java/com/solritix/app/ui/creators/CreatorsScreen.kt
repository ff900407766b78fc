/*
 * Creator list with pull-to-refresh, plus small composables shared within the package: the name
 * with its verified mark, a round avatar, and full-area loading, message and error states that the
 * profile screen also uses. The screen picks one of four views from uiState and sends both
 * pull-to-refresh and retry to viewModel.refresh. Creators that are already loaded stay on screen
 * through a later load or error.
 */
package com.solritix.app.ui.creators

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solritix.app.data.model.CreatorProfile

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreatorsScreen(
    onCreatorClick: (String) -> Unit,
    viewModel: CreatorsViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState
    val error = uiState.error
    // The pull indicator spins only when loading with creators already listed. The first load,
    // with an empty list, shows the full-screen spinner instead.
    PullToRefreshBox(
        isRefreshing = uiState.isLoading && uiState.creators.isNotEmpty(),
        onRefresh = viewModel::refresh,
        modifier = Modifier.fillMaxSize()
    ) {
        // The branches check for an empty list. With 10 creators shown and a failed refresh, the
        // list stays and the error becomes its first row; only with no creators does the error
        // take the whole area.
        when {
            uiState.isLoading && uiState.creators.isEmpty() -> LoadingState()
            error != null && uiState.creators.isEmpty() -> ErrorState(error, onRetry = viewModel::refresh)
            uiState.creators.isEmpty() -> MessageState("No creators yet")
            else -> LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                modifier = Modifier.fillMaxSize().testTag("creators")
            ) {
                if (error != null) {
                    item { Text(error, color = MaterialTheme.colorScheme.error) }
                }
                // Rows are not keyed, and a click passes the creator's username, not an id.
                items(uiState.creators) { creator ->
                    CreatorRow(creator, onClick = { onCreatorClick(creator.username) })
                }
            }
        }
    }
}

@Composable
private fun CreatorRow(creator: CreatorProfile, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth().testTag("creator_${creator.username}")) {
        Row(
            Modifier.padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Avatar(creator.avatarUrl, 56.dp)
            Column(Modifier.weight(1f)) {
                CreatorName(creator)
                Text("@${creator.username}", style = MaterialTheme.typography.bodySmall)
                creator.bio?.let {
                    Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
                Text(
                    "${creator.totalAssets} assets · ${creator.totalFollowers} followers",
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}

/** The display name with the verified mark. */
@Composable
internal fun CreatorName(creator: CreatorProfile) {
    // The mark is drawn only for verified creators, at 16 dp in the primary colour after the name.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(creator.displayName, style = MaterialTheme.typography.titleMedium)
        if (creator.isVerified) {
            Icon(
                Icons.Filled.Verified,
                contentDescription = "Verified",
                tint = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(16.dp)
            )
        }
    }
}

@Composable
internal fun Avatar(url: String?, size: Dp, modifier: Modifier = Modifier) {
    AsyncImage(
        model = url,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = modifier.size(size).clip(CircleShape)
    )
}

@Composable
internal fun LoadingState(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

@Composable
internal fun MessageState(message: String, modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(message, style = MaterialTheme.typography.bodyLarge)
    }
}

/** A ViewModel's error message with a Retry button. */
@Composable
internal fun ErrorState(message: String, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    // This fills only the width, not the height, so unlike LoadingState and MessageState it sits
    // at the top of its area.
    Column(
        modifier.fillMaxWidth().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(message, color = MaterialTheme.colorScheme.error)
        Button(onClick = onRetry) { Text("Retry") }
    }
}
