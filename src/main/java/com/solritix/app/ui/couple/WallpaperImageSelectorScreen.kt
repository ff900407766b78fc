/*
 * Screen for one couple wallpaper's images, driven by the injected view model. It reads uiState,
 * forwards taps to view-model methods, and shows the model's message and error strings as
 * snackbars, clearing each one after it is shown. A locked wallpaper keeps the grid visible but
 * disables every action except None, and shows a card that leads to the premium screen. The only
 * local state is the url chosen through an image's Set button, which opens a dialog whose content
 * receives the view model and that state.
 */
package com.solritix.app.ui.couple

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solritix.app.ui.settings.NavigationIconContent

/**
 * The images of one couple wallpaper: choose those it keeps (the first becomes its default), save
 * and apply them, or set any one image as the device wallpaper.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WallpaperImageSelectorScreen(
    onNavigateBack: () -> Unit,
    onNavigateToPremium: () -> Unit,
    viewModel: WallpaperImageSelectorViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState
    val snackbarHostState = remember { SnackbarHostState() }
    // Holds the url of the image whose Set button was tapped; null keeps the dialog at the bottom
    // closed.
    val showSetWallpaperDialog = remember { mutableStateOf<String?>(null) }

    // The effect is keyed on the message, so each new string starts a fresh snackbar. Clearing the
    // message afterwards sets the key back to null, which relaunches the effect with nothing to
    // show. A new message arriving while one is displayed cancels the running effect, so the
    // earlier snackbar is dropped before its clear call runs.
    LaunchedEffect(uiState.message) {
        uiState.message?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearMessage()
        }
    }
    // Errors share the same host. showSnackbar shows one snackbar at a time, so an error and a
    // message queue instead of overlapping.
    LaunchedEffect(uiState.error) {
        uiState.error?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearError()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(uiState.wallpaper?.label ?: "Wallpaper images") },
                navigationIcon = { NavigationIconContent(onNavigateBack) }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            // While loading, only the spinner is drawn; return@Column skips the rest of the column
            // body.
            if (uiState.isLoading) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                return@Column
            }
            // A locked state still draws the controls below. The card itself is the route to the
            // premium screen.
            if (uiState.isLocked) {
                Card(modifier = Modifier.fillMaxWidth().padding(16.dp).clickable(onClick = onNavigateToPremium)) {
                    Text(
                        "This is a PRO wallpaper. Upgrade to Premium to choose its images.",
                        modifier = Modifier.padding(16.dp)
                    )
                }
            }
            // None stays enabled on a locked wallpaper, unlike All and Random.
            Row(modifier = Modifier.padding(horizontal = 8.dp)) {
                TextButton(onClick = viewModel::selectAll, enabled = !uiState.isLocked) { Text("All") }
                TextButton(onClick = viewModel::deselectAll) { Text("None") }
                TextButton(onClick = viewModel::selectRandomImage, enabled = !uiState.isLocked) { Text("Random") }
            }
            // weight(1f) gives the grid the height left over after the controls, which keeps the
            // Save button in view at the bottom. Items have no keys, so cells follow their list
            // position.
            LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = Modifier.weight(1f).padding(8.dp)) {
                items(uiState.images.size) { i ->
                    val image = uiState.images[i]
                    Card(
                        modifier = Modifier
                            .padding(4.dp)
                            .then(
                                if (image.isSelected) {
                                    Modifier.border(3.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(12.dp))
                                } else {
                                    Modifier
                                }
                            )
                    ) {
                        // Toggling uses the image's own index field, not the grid position i. For
                        // index 2 when selected, the description reads "Image 3, selected". The
                        // 0.75 aspect ratio makes each cell taller than it is wide.
                        AsyncImage(
                            model = image.url,
                            contentDescription = "Image ${image.index + 1}" + if (image.isSelected) ", selected" else "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(0.75f)
                                .clip(RoundedCornerShape(12.dp))
                                .clickable(enabled = !uiState.isLocked) { viewModel.toggleImage(image.index) },
                            contentScale = ContentScale.Crop
                        )
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The label is 1-based too: index 0 marked as default shows "#1 ·
                            // Default".
                            Text(
                                "#${image.index + 1}" + if (image.isDefault) " · Default" else "",
                                style = MaterialTheme.typography.labelSmall,
                                modifier = Modifier.weight(1f).padding(start = 8.dp)
                            )
                            // Set only records the url; the dialog at the end of the screen does
                            // the rest.
                            TextButton(onClick = { showSetWallpaperDialog.value = image.url }, enabled = !uiState.isLocked) {
                                Text("Set")
                            }
                        }
                    }
                }
            }
            // The button is disabled while applying, so further taps do not reach
            // saveSelectedImagesAndApply during a save. On success, the view model is handed
            // onNavigateBack to leave the screen.
            Button(
                onClick = { viewModel.saveSelectedImagesAndApply(onSuccess = onNavigateBack) },
                enabled = !uiState.isApplying && !uiState.isLocked,
                modifier = Modifier.fillMaxWidth().padding(16.dp)
            ) {
                if (uiState.isApplying) {
                    CircularProgressIndicator(modifier = Modifier.padding(end = 8.dp))
                }
                Text("Save and apply (${viewModel.getSelectedCount()})")
            }
        }
    }

    // Dismissing by back or outside tap clears the url, which closes the dialog. The content
    // receives the state holder as well as the url.
    showSetWallpaperDialog.value?.let { url ->
        Dialog(onDismissRequest = { showSetWallpaperDialog.value = null }) {
            Surface(shape = RoundedCornerShape(16.dp)) {
                WallpaperImageSelectorContent(viewModel, url, showSetWallpaperDialog)
            }
        }
    }
}
