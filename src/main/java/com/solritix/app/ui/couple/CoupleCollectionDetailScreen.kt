/*
 * Shows the items of one shared collection from CollectionDetailViewModel's uiState, with a dialog
 * to add an item and a per-item menu to archive one. The header values passed in are pushed into
 * the view model whenever they change, and the top bar reads title, emoji and type back from
 * uiState. Messages and errors travel one way: the view model sets them, and a keyed effect shows
 * each as a snackbar and then clears it. The add dialog is open while uiState.showAddDialog is
 * true, and its fields hold their values in the view model.
 */
package com.solritix.app.ui.couple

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solritix.app.data.local.db.CachedCoupleCollectionItemEntity
import com.solritix.app.data.model.SharedContentType
import com.solritix.app.ui.settings.NavigationIconContent

/**
 * One shared collection's items, with the add dialog (rating 1 to 5) and, per item, a menu that
 * archives it. The route carries only ids: [collectionTitle], [collectionEmoji] and
 * [collectionType] come from the collections screen and go to setCollectionInfo.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CoupleCollectionDetailScreen(
    collectionTitle: String,
    collectionEmoji: String?,
    collectionType: String,
    onNavigateBack: () -> Unit,
    viewModel: CollectionDetailViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on all three values, so it runs once on entry and again only if one of them changes.
    LaunchedEffect(collectionTitle, collectionEmoji, collectionType) {
        viewModel.setCollectionInfo(collectionTitle, collectionEmoji, collectionType)
    }
    // The message is cleared only after showSnackbar returns, which happens when the snackbar
    // closes. The key going back to null lets the same text show again later. A new message while
    // one is showing restarts the effect, which cancels the current snackbar.
    LaunchedEffect(uiState.message) {
        uiState.message?.let { snackbarHostState.showSnackbar(it); viewModel.clearMessage() }
    }
    // The same show-then-clear cycle, applied to the error field.
    LaunchedEffect(uiState.error) {
        uiState.error?.let { snackbarHostState.showSnackbar(it); viewModel.clearError() }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // A null emoji is dropped rather than printed, so the title then has no
                        // leading space.
                        Text(listOfNotNull(uiState.collectionEmoji, uiState.collectionTitle).joinToString(" "))
                        // A type string that matches no SharedContentType name shows no second
                        // line.
                        SharedContentType.entries.find { it.name == uiState.collectionType }?.let {
                            Text(it.displayName, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                },
                navigationIcon = { NavigationIconContent(onNavigateBack) }
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = viewModel::showAddDialog) {
                Icon(Icons.Default.Add, contentDescription = "Add item")
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The spinner shows only while loading with no items yet. Once items exist, they stay
            // on screen during reloads.
            when {
                uiState.items.isEmpty() && uiState.isLoading ->
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                uiState.items.isEmpty() ->
                    Text("No items yet", modifier = Modifier.align(Alignment.Center))
                else -> LazyColumn(
                    // Room below the last card, so it scrolls clear of the "Add item" button.
                    contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 88.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Keyed by id, so each card's remembered menu state stays with its item when
                    // other items are archived or reordered.
                    items(uiState.items, key = { it.id }) { item ->
                        CollectionItemCard(item, onArchive = { viewModel.archiveItem(item.id) })
                    }
                }
            }
        }
    }

    // Add is disabled while uiState.isActioning, so addItem cannot be sent twice. Cancel and
    // outside dismissal stay available, and both call dismissAddDialog.
    if (uiState.showAddDialog) {
        AlertDialog(
            onDismissRequest = viewModel::dismissAddDialog,
            title = { Text("Add item") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(uiState.addTitle, viewModel::onAddTitleChanged, label = { Text("Title") }, singleLine = true)
                    OutlinedTextField(uiState.addSubtitle, viewModel::onAddSubtitleChanged, label = { Text("Subtitle") }, singleLine = true)
                    OutlinedTextField(uiState.addNote, viewModel::onAddNoteChanged, label = { Text("Note") })
                    Row {
                        (1..5).forEach { n ->
                            IconButton(onClick = { viewModel.onAddRatingChanged(if (uiState.addRating == n) null else n) }) {
                                // Stars 1 up to the rating are filled. A null rating counts as 0,
                                // so all five stars are empty.
                                Icon(
                                    if ((uiState.addRating ?: 0) >= n) Icons.Default.Star else Icons.Default.StarBorder,
                                    contentDescription = "Rate $n"
                                )
                            }
                        }
                    }
                    OutlinedTextField(uiState.addImageUrl, viewModel::onAddImageUrlChanged, label = { Text("Image URL") }, singleLine = true)
                    OutlinedTextField(uiState.addExternalUrl, viewModel::onAddExternalUrlChanged, label = { Text("Link") }, singleLine = true)
                }
            },
            confirmButton = {
                TextButton(onClick = viewModel::addItem, enabled = !uiState.isActioning) { Text("Add") }
            },
            dismissButton = { TextButton(onClick = viewModel::dismissAddDialog) { Text("Cancel") } }
        )
    }
}

@Composable
private fun CollectionItemCard(item: CachedCoupleCollectionItemEntity, onArchive: () -> Unit) {
    // Remembered inside the lazy item, so each card keeps its own menu state, tied to the item's
    // key.
    val showMenu = remember { mutableStateOf(false) }
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            item.imageUrl?.let {
                // padding comes after size, so the 56.dp box includes the 12.dp gap and the
                // picture itself is 44.dp wide.
                AsyncImage(model = it, contentDescription = item.title, modifier = Modifier.size(56.dp).padding(end = 12.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(item.title, style = MaterialTheme.typography.titleMedium)
                item.subtitle?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                // Draws filled stars, then empty ones, out of five: a rating of 3 gives ★★★☆☆. The
                // rating must be 0 to 5, because repeat throws on a negative count.
                item.rating?.let { Text("★".repeat(it) + "☆".repeat(5 - it)) }
                item.note?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                item.externalUrl?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                item.addedByName?.let { Text("Added by $it", style = MaterialTheme.typography.bodySmall) }
            }
            Box {
                IconButton(onClick = { showMenu.value = true }) {
                    Icon(Icons.Default.MoreVert, contentDescription = "Item options")
                }
                DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
                    // The menu content is given the archive callback together with the showMenu
                    // state this card owns.
                    with(CollectionItemArchiveMenuContent(onArchive, showMenu)) { Content() }
                }
            }
        }
    }
}
