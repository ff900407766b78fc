/*
 * Lists the couple's shared collections from CoupleCollectionsViewModel's uiState, with a dialog
 * to create a collection and an archive button on each card. Every action goes to a view-model
 * method, and the screen redraws from the resulting state. uiState.isActioning disables archive
 * and create while an action is under way. Messages and errors are shown as snackbars and then
 * cleared in the view model. Tapping a card passes its CachedCoupleCollectionEntity out through
 * onOpenCollection rather than opening anything here.
 */
package com.solritix.app.ui.couple

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solritix.app.data.local.db.CachedCoupleCollectionEntity
import com.solritix.app.data.model.SharedContentType
import com.solritix.app.ui.settings.NavigationIconContent

/**
 * The couple's shared collections: the list, the create dialog with a [SharedContentType] choice,
 * and archive. [onOpenCollection] gets the whole row, so the caller can hand its title, emoji and
 * type to the detail screen.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun CoupleCollectionsScreen(
    onNavigateBack: () -> Unit,
    onOpenCollection: (CachedCoupleCollectionEntity) -> Unit,
    viewModel: CoupleCollectionsViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState
    val snackbarHostState = remember { SnackbarHostState() }

    // Shows the message and waits for the snackbar to close, then clears it, so the key returns to
    // null and the same text can show again.
    LaunchedEffect(uiState.message) {
        uiState.message?.let { snackbarHostState.showSnackbar(it); viewModel.clearMessage() }
    }
    // The same show-then-clear cycle, applied to errors.
    LaunchedEffect(uiState.error) {
        uiState.error?.let { snackbarHostState.showSnackbar(it); viewModel.clearError() }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Collections") },
                navigationIcon = { NavigationIconContent(onNavigateBack) }
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = viewModel::showCreateDialog) {
                Icon(Icons.Default.Add, contentDescription = "New collection")
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The spinner appears only while loading with no collections yet, so an existing list
            // stays visible during reloads. An empty list with nothing loading shows the empty
            // text.
            when {
                uiState.collections.isEmpty() && uiState.isLoading ->
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                uiState.collections.isEmpty() ->
                    Text("No collections yet", modifier = Modifier.align(Alignment.Center))
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Keyed by id, so rows keep their identity when one is archived. enabled turns
                    // off the archive button on every card while isActioning.
                    items(uiState.collections, key = { it.id }) { collection ->
                        CollectionCard(
                            collection = collection,
                            onClick = { onOpenCollection(collection) },
                            onArchive = { viewModel.archiveCollection(collection.id) },
                            enabled = !uiState.isActioning
                        )
                    }
                }
            }
        }
    }

    // The dialog's fields, including the chosen type, live in uiState. Create is disabled while
    // isActioning, and both Cancel and outside dismissal call dismissCreateDialog.
    if (uiState.showCreateDialog) {
        AlertDialog(
            onDismissRequest = viewModel::dismissCreateDialog,
            title = { Text("New collection") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // One chip per SharedContentType. The selection is stored as the type's
                        // name string, and the chip whose name equals uiState.createType is
                        // marked; if createType matches none, no chip is marked.
                        SharedContentType.entries.forEach { type ->
                            FilterChip(
                                selected = uiState.createType == type.name,
                                onClick = { viewModel.onCreateTypeChanged(type.name) },
                                label = { Text("${type.emoji} ${type.displayName}") }
                            )
                        }
                    }
                    OutlinedTextField(
                        value = uiState.createTitle,
                        onValueChange = viewModel::onCreateTitleChanged,
                        label = { Text("Title") },
                        singleLine = true
                    )
                    OutlinedTextField(
                        value = uiState.createDescription,
                        onValueChange = viewModel::onCreateDescriptionChanged,
                        label = { Text("Description") }
                    )
                    OutlinedTextField(
                        value = uiState.createEmoji,
                        onValueChange = viewModel::onCreateEmojiChanged,
                        label = { Text("Emoji") },
                        singleLine = true
                    )
                }
            },
            confirmButton = {
                TextButton(onClick = viewModel::createCollection, enabled = !uiState.isActioning) { Text("Create") }
            },
            dismissButton = { TextButton(onClick = viewModel::dismissCreateDialog) { Text("Cancel") } }
        )
    }
}

@Composable
private fun CollectionCard(
    collection: CachedCoupleCollectionEntity,
    onClick: () -> Unit,
    onArchive: () -> Unit,
    enabled: Boolean
) {
    // Matches the stored type string to an enum entry. An unknown string leaves type null, and the
    // fallbacks below then apply.
    val type = SharedContentType.entries.find { it.name == collection.type }
    // The whole card opens the collection; the archive IconButton handles its own tap.
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                // The emoji comes from the collection, or else from its type. If both are missing,
                // only the title shows.
                Text(
                    listOfNotNull(collection.emoji ?: type?.emoji, collection.title).joinToString(" "),
                    style = MaterialTheme.typography.titleMedium
                )
                collection.description?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                // Joins the type's display name (or the raw type string when unknown), the item
                // count and, if known, "by" with the creator's name, separated by " · ". Without a
                // creator name, the line ends after the count, for example "3 items".
                Text(
                    listOfNotNull(type?.displayName ?: collection.type, "${collection.itemCount} items", collection.createdByName?.let { "by $it" })
                        .joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // Disabled along with every other card's button while isActioning; otherwise it calls
            // onArchive as soon as it is tapped.
            IconButton(onClick = onArchive, enabled = enabled) {
                Icon(Icons.Default.Delete, contentDescription = "Archive collection")
            }
        }
    }
}
