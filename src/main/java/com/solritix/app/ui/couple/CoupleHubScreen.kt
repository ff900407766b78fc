package com.solritix.app.ui.couple

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solritix.app.data.model.Couple
import com.solritix.app.ui.settings.NavigationIconContent

/**
 * The couple's shared space: create or join a couple, or see it with its partner, active
 * wallpaper and the tiles that open its wallpapers, memories and collections.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CoupleHubScreen(
    onNavigateBack: () -> Unit,
    onOpenWallpapers: (String) -> Unit,
    onOpenMemories: (String) -> Unit,
    onOpenCollections: (String) -> Unit,
    viewModel: CoupleViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState
    val snackbarHostState = remember { SnackbarHostState() }

    LaunchedEffect(uiState.message) {
        uiState.message?.let { snackbarHostState.showSnackbar(it); viewModel.clearMessage() }
    }
    LaunchedEffect(uiState.error) {
        uiState.error?.let { snackbarHostState.showSnackbar(it); viewModel.clearError() }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Couple Hub") },
                navigationIcon = { NavigationIconContent(onNavigateBack) }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        val couple = uiState.couple
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            when {
                uiState.isLoading && couple == null ->
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                couple == null -> NoCoupleContent(viewModel)
                else -> CoupleContent(couple, uiState, viewModel, onOpenWallpapers, onOpenMemories, onOpenCollections)
            }
        }
    }

    if (uiState.showCreateDialog) {
        AlertDialog(
            onDismissRequest = viewModel::dismissCreateDialog,
            title = { Text("Create a couple") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(
                        value = uiState.createName,
                        onValueChange = viewModel::onCreateNameChanged,
                        label = { Text("Couple name") },
                        singleLine = true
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
                TextButton(onClick = viewModel::createCouple, enabled = !uiState.isActioning) { Text("Create") }
            },
            dismissButton = { TextButton(onClick = viewModel::dismissCreateDialog) { Text("Cancel") } }
        )
    }

    if (uiState.showJoinDialog) {
        AlertDialog(
            onDismissRequest = viewModel::dismissJoinDialog,
            title = { Text("Join a couple") },
            text = {
                OutlinedTextField(
                    value = uiState.joinCode,
                    onValueChange = viewModel::onJoinCodeChanged,
                    label = { Text("Invite code") },
                    singleLine = true
                )
            },
            confirmButton = {
                TextButton(onClick = viewModel::joinCouple, enabled = !uiState.isActioning) { Text("Join") }
            },
            dismissButton = { TextButton(onClick = viewModel::dismissJoinDialog) { Text("Cancel") } }
        )
    }

    if (uiState.showExitConfirm) {
        AlertDialog(
            onDismissRequest = viewModel::dismissExitConfirm,
            title = { Text("Leave the couple?") },
            text = { Text("You will no longer see the couple's shared space.") },
            confirmButton = {
                TextButton(onClick = viewModel::exitCouple, enabled = !uiState.isActioning) { Text("Leave") }
            },
            dismissButton = { TextButton(onClick = viewModel::dismissExitConfirm) { Text("Cancel") } }
        )
    }

    if (uiState.showDissolveConfirm) {
        AlertDialog(
            onDismissRequest = viewModel::dismissDissolveConfirm,
            title = { Text("Dissolve the couple?") },
            text = { Text("The couple ends for both of you.") },
            confirmButton = {
                TextButton(onClick = viewModel::dissolveCouple, enabled = !uiState.isActioning) { Text("Dissolve") }
            },
            dismissButton = { TextButton(onClick = viewModel::dismissDissolveConfirm) { Text("Cancel") } }
        )
    }
}

@Composable
private fun NoCoupleContent(viewModel: CoupleViewModel) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("You are not in a couple yet", style = MaterialTheme.typography.titleMedium)
        Button(onClick = viewModel::showCreateDialog) { Text("Create a couple") }
        OutlinedButton(onClick = viewModel::showJoinDialog) { Text("Join with invite code") }
    }
}

@Composable
private fun CoupleContent(
    couple: Couple,
    uiState: CoupleHubUiState,
    viewModel: CoupleViewModel,
    onOpenWallpapers: (String) -> Unit,
    onOpenMemories: (String) -> Unit,
    onOpenCollections: (String) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    listOfNotNull(couple.emoji, couple.name ?: "Our couple").joinToString(" "),
                    style = MaterialTheme.typography.titleLarge
                )
                if (uiState.isOwner) Text("Owner", style = MaterialTheme.typography.labelMedium)
                couple.inviteCode?.let { Text("Invite code: $it") }
                val partner = uiState.partner
                if (partner != null) {
                    Text("Partner: ${partner.user.profile?.displayName ?: partner.user.email ?: ""}")
                } else {
                    Text("Waiting for your partner to join")
                }
                if (uiState.pendingMutations > 0) Text("${uiState.pendingMutations} pending changes")
            }
        }

        uiState.activeWallpaper?.activeWallpaper?.let { wallpaper ->
            Card(modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    AsyncImage(
                        model = wallpaper.defaultImage ?: wallpaper.images.firstOrNull(),
                        contentDescription = wallpaper.label,
                        modifier = Modifier.size(64.dp)
                    )
                    Column(modifier = Modifier.padding(start = 12.dp)) {
                        Text("Active wallpaper", style = MaterialTheme.typography.labelMedium)
                        Text(wallpaper.label ?: "Wallpaper")
                        uiState.activeWallpaper.switchMode?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                    }
                }
            }
        }

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            CoupleTile("Wallpapers", uiState.wallpaperCount, "couple_tile_wallpapers", Modifier.weight(1f)) { onOpenWallpapers(couple.id) }
            CoupleTile("Memories", uiState.memoryCount, "couple_tile_memories", Modifier.weight(1f)) { onOpenMemories(couple.id) }
            CoupleTile("Collections", uiState.collectionCount, "couple_tile_collections", Modifier.weight(1f)) { onOpenCollections(couple.id) }
        }

        if (uiState.isOwner) {
            OutlinedButton(onClick = viewModel::showDissolveConfirm, modifier = Modifier.fillMaxWidth()) { Text("Dissolve couple") }
        } else {
            OutlinedButton(onClick = viewModel::showExitConfirm, modifier = Modifier.fillMaxWidth()) { Text("Leave couple") }
        }
    }
}

@Composable
private fun CoupleTile(label: String, count: Int, tag: String, modifier: Modifier, onClick: () -> Unit) {
    Card(modifier = modifier.testTag(tag).clickable(onClick = onClick)) {
        Column(modifier = Modifier.padding(12.dp).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Text("$count", style = MaterialTheme.typography.titleLarge)
            Text(label, style = MaterialTheme.typography.bodySmall)
        }
    }
}
