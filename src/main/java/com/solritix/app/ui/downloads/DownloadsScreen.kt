/*
 * Downloads list under a top bar with a back button, drawn from the view model's state as a
 * spinner, an error with Retry, an empty message, or one row per item. Each row shows the product
 * title and preview when a product is attached, otherwise the asset id and no image, with format,
 * size and date on the line below.
 */
package com.solritix.app.ui.downloads

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solritix.app.ui.settings.NavigationIconContent

/**
 * What the user has downloaded, newest first as the server lists it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DownloadsScreen(
    onNavigateBack: () -> Unit,
    viewModel: DownloadsViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Downloads") },
                navigationIcon = { NavigationIconContent(onNavigateBack) }
            )
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            when {
                // Loading wins over both error and data. Because loadDownloads sets the flag again
                // on retry, the list is hidden during each reload.
                uiState.isLoading -> CircularProgressIndicator()
                uiState.error != null -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(uiState.error)
                    Button(onClick = viewModel::retry) { Text("Retry") }
                }
                uiState.downloads.isEmpty() -> Text("No downloads yet")
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // The list is keyed on item ids, which lazy lists need to be unique within the
                    // list.
                    items(uiState.downloads, key = { it.id }) { item ->
                        ListItem(
                            headlineContent = { Text(item.product?.title ?: item.asset.id) },
                            supportingContent = {
                                Text("${item.asset.format.uppercase()} · ${"%.1f".format(item.asset.sizeMB)} MB · ${item.createdAt.take(10)}")
                            },
                            leadingContent = {
                                AsyncImage(
                                    model = item.product?.previewImage,
                                    contentDescription = null,
                                    contentScale = ContentScale.Crop,
                                    modifier = Modifier.size(56.dp)
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}
