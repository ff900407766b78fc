/*
 * Draws the couple wallpaper screen from the view model's uiState. The screen shows a plan and
 * slot line, a card when a rotation is active, then a spinner, an empty message or a paged grid.
 * Each dialog is composed after the Scaffold and shown only when its flag in uiState is set, and
 * each user action goes to a CoupleWallpapersViewModel method, so the screen holds no state of its
 * own beyond the snackbar host. The add flow passes through the add dialog, the memory list and
 * the memory image selector, and the add dialog steps aside while either memory dialog is up.
 * Errors reach the snackbar only while none of the dialogs counted in dialogOpen is showing,
 * because the add and schedule dialogs print uiState.error themselves.
 */
package com.solritix.app.ui.couple

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solritix.app.data.local.db.CachedCoupleWallpaperEntity
import com.solritix.app.data.model.DisplayItem
import com.solritix.app.data.model.WallpaperSwitchMode
import com.solritix.app.ui.settings.NavigationIconContent
import com.solritix.app.wallpaper.WallpaperTarget

/**
 * The couple's wallpapers: the grid, adding one, the gallery of one with its target chooser, and
 * the rotation schedule. The memories view model of the same route gives the memory images.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CoupleWallpapersScreen(
    onNavigateBack: () -> Unit,
    onNavigateToPremium: () -> Unit,
    onNavigateToImageSelector: (String, String) -> Unit,
    viewModel: CoupleWallpapersViewModel = hiltViewModel(),
    memoriesViewModel: CoupleMemoriesViewModel = hiltViewModel()
) {
    // Read once at the top of each composition; the grid and the guards below use this snapshot,
    // while each dialog reads viewModel.uiState again itself.
    val uiState = viewModel.uiState
    val snackbarHostState = remember { SnackbarHostState() }
    // These are the dialogs that keep errors out of the snackbar. The gallery viewer and the
    // target selector are not counted, so an error raised while one of them is up goes straight to
    // the snackbar.
    val dialogOpen = uiState.showAddDialog || uiState.showScheduleDialog || uiState.showMemorySelector ||
        uiState.showMemoryListDialog

    // Keyed on the message, so each new message starts a fresh coroutine. showSnackbar suspends
    // until the snackbar is dismissed or times out, and only then is the message cleared. If the
    // message changes first, the effect restarts and the pending snackbar is cancelled. Clearing
    // sets it to null, which reruns the effect to no effect.
    LaunchedEffect(uiState.message) {
        uiState.message?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearMessage()
        }
    }
    // Keyed on dialogOpen as well as the error, so an error held back by a dialog is still shown
    // later. For example, an error set while the schedule dialog is open shows inline in that
    // dialog. When the dialog closes, dialogOpen turns false, the effect restarts, and the error
    // goes to the snackbar and is then cleared.
    LaunchedEffect(uiState.error, dialogOpen) {
        val error = uiState.error
        if (error != null && !dialogOpen) {
            snackbarHostState.showSnackbar(error)
            viewModel.clearError()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Couple Wallpapers") },
                navigationIcon = { NavigationIconContent(onNavigateBack) }
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = viewModel::showAddDialog) {
                // The FAB only raises the add dialog flag; the dialog itself is composed below the
                // Scaffold.
                Icon(Icons.Default.Add, contentDescription = "Add wallpaper")
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            // Chooses the tier word for the usage line from the premium flag alone.
            val tier = if (uiState.isPremiumUser) "Premium" else "Free"
            // With 3 wallpapers, a limit of 5 and remainingSlots of 2 this reads "Free plan · 3 of
            // 5 wallpapers · 2 left". remainingSlots is taken from uiState as it stands and is not
            // computed here.
            Text(
                "$tier plan · ${uiState.wallpapers.size} of ${uiState.wallpaperLimit} wallpapers · " +
                    "${uiState.remainingSlots} left",
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
            )
            // The card appears only when a summary exists and reports an active rotation. The when
            // has no else branch, so a new WallpaperSwitchMode entry also needs a label here and
            // in the schedule dialog's chips.
            uiState.scheduleSummary?.takeIf { it.isActive }?.let { summary ->
                Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        Text(
                            when (summary.switchMode) {
                                WallpaperSwitchMode.TIME_BASED -> "Rotating ${summary.poolSize} images · ${summary.intervalLabel}"
                                WallpaperSwitchMode.MEMORY_BASED -> "Memories · changes with new memories"
                                WallpaperSwitchMode.MANUAL -> "Manual"
                            },
                            style = MaterialTheme.typography.titleSmall
                        )
                        Text("Last switch: ${summary.lastSwitchFormatted}", style = MaterialTheme.typography.bodySmall)
                        Text("Cache: ${summary.cacheStatusLabel}", style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
            val wallpapers = uiState.wallpapers
            // Branch order matters: the full-screen spinner shows only while the list is still
            // empty, so a reload keeps the grid already on screen. The empty text shows only once
            // loading has finished.
            when {
                // First load with nothing cached yet: a centred spinner fills the content area.
                uiState.isLoading && wallpapers.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                // Not loading and still empty: a hint to add the first wallpaper.
                wallpapers.isEmpty() -> Box(Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
                    Text("No wallpapers yet. Add one to share it with your partner.")
                }
                else -> LazyVerticalGrid(
                    columns = GridCells.Adaptive(280.dp),
                    modifier = Modifier.fillMaxSize().padding(8.dp)
                ) {
                    // The span lambda gives every item one cell. Both the span and the contentType
                    // helpers get the wallpaper list, and contentType also gets
                    // NoWallpaperContentType.
                    items(
                        count = wallpapers.size,
                        span = WallpaperItemSpan({ _, _ -> GridItemSpan(1) }, wallpapers),
                        contentType = WallpaperItemContentType(NoWallpaperContentType, wallpapers)
                    ) { index ->
                        WallpaperItemContent(index, wallpapers, uiState, onNavigateToPremium, viewModel, onNavigateToImageSelector)
                        // Paging trigger: when the last item composes and more pages exist,
                        // loadMore runs once for the current list size. When a page arrives the
                        // size grows, a new item becomes last, and its effect fires again. If a
                        // load adds nothing while hasMore stays true, the key is unchanged, so the
                        // effect does not fire again until that item leaves and re-enters
                        // composition.
                        if (index == wallpapers.lastIndex && uiState.hasMore) {
                            LaunchedEffect(wallpapers.size) { viewModel.loadMore() }
                        }
                    }
                    // The footer spinner is a separate grid item spanning maxLineSpan, so it sits
                    // on its own full-width row below the last card.
                    if (uiState.isLoadingMore) {
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                                CircularProgressIndicator()
                            }
                        }
                    }
                }
            }
        }
    }

    // The add dialog is kept out while either memory dialog is up, so only one layer shows at a
    // time. If showAddDialog is still set when those flags clear, the add dialog comes back.
    if (uiState.showAddDialog && !uiState.showMemoryListDialog && !uiState.showMemorySelector) {
        AddWallpaperDialog(viewModel, memoriesViewModel)
    }
    if (uiState.showMemoryListDialog) {
        // Picking a memory goes through selectMemoryForWallpaper; closing goes through
        // dismissMemoryListDialog.
        MemoryListDialog(uiState.availableMemories, viewModel::selectMemoryForWallpaper, viewModel::dismissMemoryListDialog)
    }
    // Copied to a local so that the null check and the dialog use the same value.
    val selectedMemory = uiState.selectedMemory
    if (uiState.showMemorySelector && selectedMemory != null) {
        // The holder is built and invoked in the same composition with single-image mode off.
        // Dismiss and cancel both return to the memory list, and confirm adds the memory
        // wallpaper.
        MemorySelectionDialogContent(
            selectedMemory, uiState.memoryImages, false, viewModel::toggleMemoryImage,
            viewModel::backToMemoryList, viewModel::addMemoryWallpaper, viewModel::backToMemoryList
        ).invoke()
    }
    // Copied to a local for the same reason as selectedMemory; the viewer needs both the flag and
    // a wallpaper.
    val galleryWallpaper = uiState.galleryWallpaper
    if (uiState.showGalleryViewer && galleryWallpaper != null) {
        GalleryViewerDialog(viewModel, galleryWallpaper)
    }
    // Choosing a target is itself the confirmation, so confirmButton is empty. Each button sets
    // its target and applies it in a single view model call.
    if (uiState.showTargetSelector) {
        AlertDialog(
            onDismissRequest = viewModel::dismissTargetSelector,
            title = { Text("Set as wallpaper on") },
            text = {
                Column {
                    TargetButton("Home screen") { viewModel.setTargetAndApply(WallpaperTarget.HOME_SCREEN) }
                    TargetButton("Lock screen") { viewModel.setTargetAndApply(WallpaperTarget.LOCK_SCREEN) }
                    TargetButton("Home & lock screen") { viewModel.setTargetAndApply(WallpaperTarget.BOTH) }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = viewModel::dismissTargetSelector) { Text("Cancel") } }
        )
    }
    // The schedule dialog reads and writes all of its fields through the view model.
    if (uiState.showScheduleDialog) {
        WallpaperScheduleDialog(viewModel)
    }
}

/**
 * A full-width text button, used for the three target choices so that they stack evenly.
 */
@Composable
private fun TargetButton(label: String, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text(label) }
}

/** One wallpaper card of the grid, with its actions. */
@Composable
fun WallpaperGridItem(
    wallpaper: CachedCoupleWallpaperEntity,
    isActive: Boolean,
    isPremium: Boolean,
    onApplyIcon: () -> Unit,
    onOpenGallery: () -> Unit,
    onOpenSchedule: () -> Unit,
    onRemove: () -> Unit,
    onChooseImages: () -> Unit
) {
    // The fallback label is used in the title and in every icon's content description below.
    val label = wallpaper.label ?: "Wallpaper"
    Card(
        modifier = Modifier.padding(4.dp).fillMaxWidth(),
        colors = if (isActive) {
            CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
        } else {
            CardDefaults.cardColors()
        }
    ) {
        Row(modifier = Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // The first non-null of thumbnail, default image and full image URL is loaded. At 72dp
            // wide with an aspect ratio of 0.6, the image is 120dp tall.
            AsyncImage(
                model = wallpaper.thumbnailUrl ?: wallpaper.defaultImage ?: wallpaper.imageUrl,
                contentDescription = label,
                modifier = Modifier.width(72.dp).aspectRatio(0.6f).clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
            Column {
                Text(label, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // listOfNotNull drops the badges that do not apply. An active premium wallpaper
                // with one image, seen by a free user, reads "Active · PRO · locked · 1 image". An
                // image count of 0 reads "0 images".
                val badges = listOfNotNull(
                    "Active".takeIf { isActive },
                    (if (isPremium) "PRO" else "PRO · locked").takeIf { wallpaper.isPremium },
                    "${wallpaper.imageCount} image${if (wallpaper.imageCount != 1) "s" else ""}"
                )
                Text(badges.joinToString(" · "), style = MaterialTheme.typography.labelSmall)
            }
        }
        // Five icon buttons in a fixed order. Each only calls its callback, so what they do is
        // decided by the caller.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            IconButton(onClick = onApplyIcon) { Icon(Icons.Default.CheckCircle, contentDescription = "Activate $label") }
            IconButton(onClick = onOpenGallery) { Icon(Icons.Default.PhotoLibrary, contentDescription = "Gallery of $label") }
            IconButton(onClick = onOpenSchedule) { Icon(Icons.Default.Schedule, contentDescription = "Schedule $label") }
            IconButton(onClick = onChooseImages) { Icon(Icons.Default.Edit, contentDescription = "Choose images of $label") }
            IconButton(onClick = onRemove) { Icon(Icons.Default.Delete, contentDescription = "Remove $label") }
        }
    }
}

/** The add dialog: its source, catalogue and URL steps come from [AddWallpaperSteps]. */
@Composable
private fun AddWallpaperDialog(viewModel: CoupleWallpapersViewModel, memoriesViewModel: CoupleMemoriesViewModel) {
    // Reads the view model's state directly instead of taking it as parameters, like the other
    // private dialogs in this file.
    val uiState = viewModel.uiState
    // A dismiss from outside the dialog or from the back button goes through dismissAddDialog, so
    // the view model resets the flag.
    Dialog(onDismissRequest = viewModel::dismissAddDialog) {
        Surface(shape = RoundedCornerShape(16.dp)) {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text("Add Wallpaper", style = MaterialTheme.typography.titleLarge)
                (uiState.error ?: uiState.appWallpapersError)?.let {
                    // uiState.error takes precedence; appWallpapersError shows only when no
                    // general error is set. This inline text is why the snackbar holds errors back
                    // while this dialog is open.
                    Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }
                // The image-selection step is drawn here, and every other mode is handed to the
                // step content below.
                if (uiState.addMode == AddWallpaperMode.SELECT_IMAGES) {
                    val images = uiState.addWallpaperImages
                    // The count is recomputed on each composition from the isSelected flags; two
                    // of five selected reads "(2 of 5)".
                    Text("Choose the images to keep (${images.count { it.isSelected }} of ${images.size})")
                    // A lazy grid inside a vertically scrolling Column must have a bounded height,
                    // so it is capped at 240dp. Three fixed columns keep the thumbnails small.
                    LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.heightIn(max = 240.dp)) {
                        items(images.size) { index ->
                            Box(
                                Modifier.padding(4.dp).semantics(mergeDescendants = true) {
                                    contentDescription = "Image ${index + 1}"
                                }
                            ) {
                                // The item content is built from the whole list and a toggle that
                                // passes the image's URL. It is invoked with this grid's item
                                // scope and the index.
                                MemoryImageItemContent(images) { viewModel.toggleAddImage(it.url) }.invoke(this@items, index)
                            }
                        }
                    }
                    Row {
                        TextButton(onClick = viewModel::selectAllAddImages) { Text("Select all") }
                        TextButton(onClick = viewModel::deselectAllAddImages) { Text("Deselect all") }
                    }
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        TextButton(onClick = viewModel::backToBrowse) { Text("Back") }
                        // Disabled while an action is in progress, so a second tap cannot submit
                        // the same add twice.
                        Button(onClick = viewModel::addWallpaper, enabled = !uiState.isActioning) { Text("Add") }
                    }
                } else {
                    // The arguments are positional, and many of them are () -> Unit, so a swapped
                    // order would still compile. Retry, refresh and browse all go to
                    // switchToBrowseMode, and the same app wallpaper list is passed twice. The
                    // memories choice reads memoriesViewModel's memories at the moment of the
                    // click.
                    AddWallpaperStepsContent(
                        uiState.addMode, uiState.addLabel, uiState.addImageUrl, uiState.appWallpapers,
                        uiState.isPremiumUser, uiState.selectedAppWallpaper?.id, uiState.selectedAppWallpaper,
                        uiState.appWallpapers, viewModel::dismissAddDialog, viewModel::addWallpaper,
                        viewModel::switchToPasteMode, { viewModel.switchToMemoryMode(memoriesViewModel.uiState.memories) },
                        viewModel::backToChooseSource, viewModel::onAddLabelChanged, viewModel::proceedToImageSelection,
                        viewModel::deselectAppWallpaper, viewModel::onAddImageUrlChanged, viewModel::switchToBrowseMode,
                        viewModel::switchToBrowseMode, viewModel::selectAppWallpaper, { viewModel.deselectAppWallpaper() },
                        viewModel::switchToBrowseMode, viewModel::addWallpaper, uiState.appWallpapersLoading
                    ).invoke()
                }
            }
        }
    }
}

/**
 * The add dialog's steps: choose a source; browse the app catalogue ([catalogue]) and select one;
 * or paste an image URL ([imageUrl]) with a label ([label]).
 */
@Composable
internal fun AddWallpaperSteps(
    mode: AddWallpaperMode,
    label: String,
    imageUrl: String,
    catalogue: List<DisplayItem>,
    premium: Boolean,
    selectedId: String?,
    selectedItem: DisplayItem?,
    appWallpapers: List<DisplayItem>,
    onDismiss: () -> Unit,
    onAddFromUrl: () -> Unit,
    onChoosePasteUrl: () -> Unit,
    onChooseMemories: () -> Unit,
    onBack: () -> Unit,
    onLabelChange: (String) -> Unit,
    onChooseImages: () -> Unit,
    onDeselectAppWallpaper: () -> Unit,
    onImageUrlChange: (String) -> Unit,
    onRetry: () -> Unit,
    onRefresh: () -> Unit,
    onSelectAppWallpaper: (DisplayItem) -> Unit,
    onDeselectItem: (DisplayItem) -> Unit,
    onBrowse: () -> Unit,
    onAdd: () -> Unit,
    isLoading: Boolean
) {
    // Every step stacks its controls with the same 8dp spacing.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Only browse and paste have their own layout. Any other mode, including one not listed
        // here, shows the three source buttons.
        when (mode) {
            AddWallpaperMode.BROWSE_APP -> {
                // The preview animates in and out as a selection appears or clears. Its deselect
                // action passes the current item, or does nothing if the item is already gone.
                AnimatedVisibility(visible = selectedItem != null) {
                    SelectedWallpaperPreview(selectedItem) { selectedItem?.let(onDeselectItem) }
                }
                when {
                    // Loading takes precedence over the empty state; an empty catalogue offers a
                    // retry.
                    isLoading -> Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                    appWallpapers.isEmpty() -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("No app wallpapers found")
                        TextButton(onClick = onRetry) { Text("Retry") }
                    }
                    else -> LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.heightIn(max = 240.dp)) {
                        // Cells come from catalogue by index, so catalogue must not shrink between
                        // counting and reading.
                        items(catalogue.size) { index ->
                            val item = catalogue[index]
                            // Keyed on the selection and the item, so each cell's click action is
                            // rebuilt when the selection changes. WallpaperToggleAction is given
                            // both callbacks to choose between.
                            val onClick = remember(selectedItem, item) {
                                WallpaperToggleAction(selectedItem, item, onDeselectAppWallpaper, onSelectAppWallpaper)
                            }
                            Column(
                                modifier = Modifier.padding(4.dp).clickable(onClick = onClick),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Uses the preview image when there is one, otherwise the full
                                // image.
                                AsyncImage(
                                    model = item.previewUrl ?: item.imageUrl,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxWidth().aspectRatio(0.75f),
                                    contentScale = ContentScale.Crop
                                )
                                // Matches the selection by id rather than by object. A selected
                                // premium item seen by a free user reads "✓ Title (PRO)".
                                Text(
                                    (if (item.id == selectedId) "✓ " else "") + item.title +
                                        (if (item.requiresPremium && !premium) " (PRO)" else ""),
                                    style = MaterialTheme.typography.labelSmall,
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                        }
                    }
                }
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    TextButton(onClick = onBack) { Text("Back") }
                    TextButton(onClick = onRefresh) { Text("Refresh") }
                    // A selection with more than one gallery image goes to image selection instead
                    // of being added directly. Otherwise Add stays disabled until something is
                    // selected.
                    if (selectedItem != null && selectedItem.galleryImages.size > 1) {
                        Button(onClick = onChooseImages) { Text("Choose images") }
                    } else {
                        Button(onClick = onAdd, enabled = selectedItem != null) { Text("Add") }
                    }
                }
            }
            // Both fields are fully controlled: each keystroke goes to the view model and comes
            // back as imageUrl or label. The Add button is not gated on what they contain.
            AddWallpaperMode.PASTE_URL -> {
                OutlinedTextField(
                    value = imageUrl,
                    onValueChange = onImageUrlChange,
                    label = { Text("Image URL") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = label,
                    onValueChange = onLabelChange,
                    label = { Text("Label (optional)") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    TextButton(onClick = onBack) { Text("Back") }
                    Button(onClick = onAddFromUrl) { Text("Add") }
                }
            }
            else -> {
                // Source choice: each button only switches mode, and Cancel closes the whole
                // dialog.
                OutlinedButton(onClick = onBrowse, modifier = Modifier.fillMaxWidth()) { Text("From the app catalogue") }
                OutlinedButton(onClick = onChoosePasteUrl, modifier = Modifier.fillMaxWidth()) { Text("Paste an image URL") }
                OutlinedButton(onClick = onChooseMemories, modifier = Modifier.fillMaxWidth()) { Text("From our memories") }
                TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text("Cancel") }
            }
        }
    }
}

/** The images of one wallpaper, each with its number and a button that applies it. */
@Composable
private fun GalleryViewerDialog(viewModel: CoupleWallpapersViewModel, wallpaper: CachedCoupleWallpaperEntity) {
    // The images come from uiState.galleryImages; the wallpaper argument supplies only the title
    // and the id used when applying.
    val uiState = viewModel.uiState
    Dialog(onDismissRequest = viewModel::dismissGalleryViewer) {
        Surface(shape = RoundedCornerShape(16.dp)) {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(wallpaper.label ?: "Wallpaper", style = MaterialTheme.typography.titleLarge)
                LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = Modifier.heightIn(max = 240.dp)) {
                    // A two-column grid capped at 240dp, for the same reason as the add dialog's
                    // grid.
                    items(uiState.galleryImages.size) { index ->
                        val url = uiState.galleryImages[index]
                        Card(modifier = Modifier.padding(4.dp)) {
                            AsyncImage(
                                model = url,
                                contentDescription = null,
                                modifier = Modifier.fillMaxWidth().aspectRatio(0.75f),
                                contentScale = ContentScale.Crop
                            )
                            // The label is derived from the list and this URL, not from the grid
                            // index.
                            WallpaperGalleryIndexLabel(uiState.galleryImages, url)
                            // The action is bound to this cell's URL and applies it together with
                            // the wallpaper's id.
                            TextButton(
                                onClick = WallpaperGalleryApplyAction({ u -> viewModel.applyGalleryImage(u, wallpaper.id) }, url),
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                // Every cell shares the single isActioning flag, so all apply
                                // buttons show loading together.
                                WallpaperGalleryApplyLabel(isLoading = uiState.isActioning)
                            }
                        }
                    }
                }
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    // Random selection is left entirely to the view model.
                    TextButton(onClick = viewModel::applyRandomGalleryImage) { Text("Random") }
                    TextButton(onClick = viewModel::dismissGalleryViewer) { Text("Close") }
                }
            }
        }
    }
}

/** Switch mode, interval, target, shuffle, auto-apply, memory switch and the image pool. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun WallpaperScheduleDialog(viewModel: CoupleWallpapersViewModel) {
    val uiState = viewModel.uiState
    AlertDialog(
        onDismissRequest = viewModel::dismissScheduleDialog,
        title = { Text("Wallpaper schedule") },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Errors are printed here because the snackbar holds them back while this dialog
                // is open.
                uiState.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                // Describes the rotation that is currently running, not the choices being edited
                // below.
                uiState.scheduleSummary?.let {
                    Text(
                        if (it.isActive) "Now: ${it.poolSize} images, ${it.intervalLabel}" else "No rotation running",
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                Text("Mode", style = MaterialTheme.typography.titleSmall)
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // One chip per enum entry, in declaration order, with the current choice
                    // marked as selected. The when has no else branch, so each new mode needs a
                    // label here.
                    WallpaperSwitchMode.entries.forEach { mode ->
                        FilterChip(
                            selected = uiState.selectedSwitchMode == mode,
                            onClick = { viewModel.onSwitchModeChanged(mode) },
                            label = {
                                Text(
                                    when (mode) {
                                        WallpaperSwitchMode.MANUAL -> "Manual"
                                        WallpaperSwitchMode.TIME_BASED -> "Timed"
                                        WallpaperSwitchMode.MEMORY_BASED -> "Memories"
                                    }
                                )
                            }
                        )
                    }
                }
                // The interval controls show only for timed rotation. Switching to another mode
                // hides them but does not reset their values here.
                if (uiState.selectedSwitchMode == WallpaperSwitchMode.TIME_BASED) {
                    WallpaperScheduleIntervalContent(
                        uiState.useCustomInterval, uiState.customIntervalText, uiState.customIntervalUnit,
                        uiState.selectedIntervalMins, viewModel::onUseCustomInterval, viewModel::onIntervalChanged,
                        viewModel::onCustomIntervalTextChanged, viewModel::onCustomIntervalUnitChanged
                    )
                }
                Text("Apply to", style = MaterialTheme.typography.titleSmall)
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Like the mode chips, one chip per target entry, each with a fixed short
                    // label.
                    WallpaperTarget.entries.forEach { target ->
                        FilterChip(
                            selected = uiState.selectedTarget == target,
                            onClick = { viewModel.onTargetChanged(target) },
                            label = {
                                Text(
                                    when (target) {
                                        WallpaperTarget.HOME_SCREEN -> "Home"
                                        WallpaperTarget.LOCK_SCREEN -> "Lock"
                                        WallpaperTarget.BOTH -> "Both"
                                    }
                                )
                            }
                        )
                    }
                }
                // Each switch forwards its new value straight to the view model, which holds the
                // checked state.
                SwitchRow("Shuffle", uiState.shuffleEnabled, viewModel::onShuffleToggled)
                SwitchRow("Follow the couple's active wallpaper", uiState.autoApplyEnabled, viewModel::onAutoApplyToggled)
                SwitchRow("Switch on new memories", uiState.memorySwitchEnabled, viewModel::onMemorySwitchToggled)
                // The count is taken before the button is drawn; three of eight selected reads
                // "Images: 3 of 8".
                val selected = uiState.availableImages.count { it.isSelected }
                TextButton(onClick = viewModel::toggleImageSelector) {
                    Text(
                        if (uiState.showImageSelector) "Hide images"
                        else "Images: $selected of ${uiState.availableImages.size}"
                    )
                }
                if (uiState.showImageSelector) {
                    Row {
                        TextButton(onClick = viewModel::selectAllImages) { Text("Select all") }
                        TextButton(onClick = viewModel::deselectAllImages) { Text("Deselect all") }
                    }
                    Column {
                        // Each row gets its index and the full list along with the move callbacks,
                        // so it can tell whether it is first or last.
                        uiState.availableImages.forEachIndexed { i, image ->
                            WallpaperScheduleItemContent(
                                image, viewModel::toggleImageSelection, i, viewModel::moveImageUp,
                                uiState.availableImages, viewModel::moveImageDown
                            )
                        }
                    }
                }
                // Stops the rotations through the view model without applying the edits made in
                // this dialog.
                OutlinedButton(onClick = viewModel::stopAllSchedules, modifier = Modifier.fillMaxWidth()) {
                    Text("Stop all")
                }
            }
        },
        confirmButton = {
            Button(onClick = viewModel::applySchedule, enabled = !uiState.isActioning) { Text("Apply") }
        },
        dismissButton = { TextButton(onClick = viewModel::dismissScheduleDialog) { Text("Cancel") } }
    )
}

/**
 * The label takes all remaining width through weight, which keeps every switch aligned at the
 * right edge.
 */
@Composable
private fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
