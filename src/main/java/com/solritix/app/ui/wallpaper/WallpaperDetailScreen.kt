/*
 * Draws one asset or product from the view model's uiState and turns every tap into a view-model
 * call. The screen keeps only three pieces of its own state: whether the set-wallpaper dialog is
 * open, the URLs waiting in the reorder step and the URLs waiting in the rotation step. Events
 * collected from the view model fill these, and others go to login or premium. Images chosen for
 * rotation pass through a chain: the event handler fills the reorder list, its onNext hands the
 * ordered URLs to the rotation dialog, and that dialog's onStart calls startRotation.
 */
package com.solritix.app.ui.wallpaper

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solritix.app.R
import com.solritix.app.data.model.DisplayItem
import com.solritix.app.ui.rotation.ImageReorderDialog
import com.solritix.app.ui.rotation.RotationConfigDialog
import com.solritix.app.ui.settings.NavigationIconContent
import com.solritix.app.wallpaper.WallpaperTarget

/**
 * One asset or product (route asset/{slug}): the image behind its NSFW or spoiler gate, the
 * gallery with selection, like, favourite, download, save, set as wallpaper, comments, and the
 * reorder and rotation steps for several selected images.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WallpaperDetailScreen(
    slug: String,
    onNavigateBack: () -> Unit,
    onNavigateToLogin: () -> Unit,
    onNavigateToPremium: () -> Unit,
    onCreatorClick: (String) -> Unit,
    viewModel: WallpaperDetailViewModel = hiltViewModel()
) {
    // Read during composition because the event handler later runs inside a coroutine, where
    // composition locals cannot be read.
    val context = LocalContext.current
    val uiState = viewModel.uiState
    // remember keeps these three values across recompositions but not across activity recreation,
    // so an open dialog or a pending reorder or rotation step is lost then.
    val showSetWallpaperDialog = remember { mutableStateOf(false) }
    // null means the reorder dialog is closed, and a list opens it with those image URLs;
    // rotationImages below works the same way for the rotation dialog.
    val reorderImages = remember { mutableStateOf<List<String>?>(null) }
    val rotationImages = remember { mutableStateOf<List<String>?>(null) }

    // The events flow keeps nothing for late collectors, so collection starts with the screen.
    LaunchedEffect(Unit) {
        // collect suspends for as long as the screen is composed; the Unit key means it is never
        // restarted, only cancelled when the screen leaves composition.
        viewModel.events.collect { event ->
            handleWallpaperDetailEvent(
                event, context, onNavigateToLogin, onNavigateToPremium,
                { reorderImages.value = it }, { rotationImages.value = it }, showSetWallpaperDialog
            )
        }
    }
    // Keyed on slug, so a new slug reloads while the screen stays composed, but a recomposition
    // with the same slug does not call loadAsset again.
    LaunchedEffect(slug) { viewModel.loadAsset(slug) }

    Column(modifier = Modifier.fillMaxSize()) {
        TopAppBar(
            title = {},
            navigationIcon = { NavigationIconContent(onNavigateBack) }
        )
        // The spinner and the error take the whole screen only while there is no content; once
        // hasContent is true, a reload or a new error leaves the list on screen and shows no error
        // text.
        when {
            uiState.isLoading && !uiState.hasContent -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            uiState.error != null && !uiState.hasContent -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(uiState.error, color = MaterialTheme.colorScheme.error)
            }
            else -> LazyColumn(modifier = Modifier.fillMaxSize().testTag("wallpaper_detail")) {
                // Items are emitted in this order: image, gallery strip if present, info, actions,
                // then the comment block.
                item { DetailImage(uiState, viewModel) }
                // With one image or none, the strip is left out because there is nothing to choose
                // between.
                if (uiState.galleryImages.size > 1) {
                    item { GalleryStrip(uiState, viewModel) }
                }
                item { DetailInfo(uiState, onCreatorClick) }
                item { DetailActions(uiState, viewModel) }
                // Only products have comments.
                if (uiState.source == DisplayItem.ItemSource.PRODUCT) item {
                    TextButton(onClick = viewModel::toggleComments, modifier = Modifier.padding(horizontal = 8.dp)) {
                        Text(if (uiState.showComments) "Hide comments" else "Comments")
                    }
                }
                // Comments already held are listed even while isCommentsLoading shows the spinner
                // above them; the "No comments yet" line appears only when loading is done and the
                // list is empty.
                if (uiState.showComments) {
                    item { CommentInput(uiState, viewModel) }
                    if (uiState.isCommentsLoading) {
                        item { CircularProgressIndicator(modifier = Modifier.padding(16.dp)) }
                    } else if (uiState.comments.isEmpty()) {
                        item { Text("No comments yet", modifier = Modifier.padding(16.dp)) }
                    }
                    // LazyColumn requires these keys to be unique within the list and throws on a
                    // duplicate id; the keys also keep each row tied to its comment when the list
                    // changes.
                    items(uiState.comments, key = { it.id }) { comment ->
                        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                            Text(comment.user, style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold)
                            Text(comment.message, style = MaterialTheme.typography.bodyMedium)
                        }
                        // Sits inside the item lambda, so every comment row gets its own divider
                        // below it.
                        HorizontalDivider()
                    }
                }
            }
        }
    }

    if (showSetWallpaperDialog.value) {
        // Only dismiss clears the flag here; set leaves it as it is, and apart from dismiss only
        // the event handler, which is given the flag, can change it.
        val dismiss = { showSetWallpaperDialog.value = false }
        // One selected gallery image is set as it is; otherwise the image in the preview.
        val set: (WallpaperTarget) -> Unit = { target ->
            if (uiState.selectedImageIndices.size == 1) viewModel.setSingleSelectedImage(target)
            else viewModel.setWallpaper(target)
        }
        Dialog(onDismissRequest = dismiss) {
            Surface(shape = MaterialTheme.shapes.large) {
                SetWallpaperDialogContent(
                    onSetHomeScreen = { set(WallpaperTarget.HOME_SCREEN) },
                    onSetLockScreen = { set(WallpaperTarget.LOCK_SCREEN) },
                    onSetBoth = { set(WallpaperTarget.BOTH) },
                    onDismiss = dismiss
                )
            }
        }
    }
    // Unlike the other three dialogs, this one is opened and closed by a flag the view model owns,
    // not by local state.
    if (uiState.showMultiImageConfig) {
        MultiImageDialog(uiState, viewModel)
    }
    // onNext clears the reorder list before filling the rotation list, so the two steps show one
    // after the other and not together.
    reorderImages.value?.let { urls ->
        ImageReorderDialog(
            imageUrls = urls,
            onNext = { ordered -> reorderImages.value = null; rotationImages.value = ordered },
            onDismiss = { reorderImages.value = null }
        )
    }
    // startRotation is called before the dialog is closed, with the order and target the user
    // picked in it.
    rotationImages.value?.let { urls ->
        RotationConfigDialog(
            imageUrls = urls,
            onStart = { ordered, orderType, target ->
                viewModel.startRotation(ordered, orderType, target)
                rotationImages.value = null
            },
            onDismiss = { rotationImages.value = null }
        )
    }
}

@Composable
private fun DetailImage(uiState: WallpaperDetailUiState, viewModel: WallpaperDetailViewModel) {
    // An aspect ratio of 0.75 makes the image taller than wide; for example, a width of 360dp
    // gives a height of 480dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.75f),
        contentAlignment = Alignment.Center
    ) {
        AsyncImage(
            model = uiState.activeDisplayImageUrl,
            // A gated image is not described until it is revealed.
            contentDescription = if (uiState.isContentRevealed) uiState.title else null,
            modifier = Modifier
                .fillMaxSize()
                .then(if (uiState.shouldBlurImage) Modifier.blur(40.dp) else Modifier),
            contentScale = ContentScale.Crop
        )
        // The NSFW gate is checked first, so the spoiler gate can only show once needsNsfwGate is
        // false, which makes it a second step when both apply.
        if (uiState.needsNsfwGate) {
            Gate("Sensitive content", "This wallpaper is marked as mature content.", "I am 18+, show it", viewModel::confirmNsfw)
        } else if (uiState.needsSpoilerGate) {
            Gate("Spoiler", "This wallpaper may reveal a story.", "Reveal spoiler", viewModel::revealSpoiler)
        }
    }
}

@Composable
private fun Gate(title: String, text: String, action: String, onConfirm: () -> Unit) {
    // The gate needs no alignment of its own, because the parent Box centres it over the image.
    Surface(shape = MaterialTheme.shapes.medium, tonalElevation = 4.dp, modifier = Modifier.padding(32.dp)) {
        Column(modifier = Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            Text(text, style = MaterialTheme.typography.bodySmall)
            Spacer(Modifier.height(8.dp))
            Button(onClick = onConfirm) { Text(action) }
        }
    }
}

@Composable
private fun GalleryStrip(uiState: WallpaperDetailUiState, viewModel: WallpaperDetailViewModel) {
    Column(modifier = Modifier.padding(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // For example, with five images and two ticked this reads "5 images · 2 selected".
            Text(
                "${uiState.galleryImages.size} images · ${uiState.selectedImageIndices.size} selected",
                style = MaterialTheme.typography.labelLarge,
                modifier = Modifier.weight(1f)
            )
            TextButton(onClick = viewModel::selectAllImages) { Text("Select all") }
            TextButton(onClick = viewModel::clearImageSelection) { Text("Clear") }
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Items are generated by index, because the same index serves as the preview index and
            // as the key into selectedImageIndices.
            items(uiState.galleryImages.size) { index ->
                val image = uiState.galleryImages[index]
                // Previewing and selecting are separate: a tap on the thumbnail calls
                // selectGalleryImage and moves the border, while the checkbox toggles selection on
                // its own.
                val previewed = index == uiState.previewImageIndex
                Box {
                    AsyncImage(
                        model = image.thumbnailUrl ?: image.imageUrl,
                        // Thumbnails follow the main image's gate.
                        contentDescription = if (uiState.isContentRevealed) "Image ${index + 1}" else null,
                        modifier = Modifier
                            .size(72.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .then(if (uiState.shouldBlurImage) Modifier.blur(40.dp) else Modifier)
                            .then(
                                if (previewed) Modifier.border(2.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(8.dp))
                                else Modifier
                            )
                            .clickable { viewModel.selectGalleryImage(index) },
                        contentScale = ContentScale.Crop
                    )
                    Checkbox(
                        checked = index in uiState.selectedImageIndices,
                        onCheckedChange = { viewModel.toggleImageSelection(index) },
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .semantics { contentDescription = "Select image ${index + 1}" }
                    )
                    // Only images flagged isDefault get the badge in their lower-left corner.
                    if (image.isDefault) {
                        Text(
                            "Default",
                            style = MaterialTheme.typography.labelSmall,
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(4.dp)
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun DetailInfo(uiState: WallpaperDetailUiState, onCreatorClick: (String) -> Unit) {
    Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        // A missing title is drawn as empty text, so the layout keeps the same rows.
        Text(uiState.title ?: "", style = MaterialTheme.typography.headlineSmall)
        // The creator row appears only when a name is present, and it can be tapped only when a
        // username is present too.
        uiState.creatorName?.let { name ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .clickable(enabled = uiState.creatorUsername != null) {
                        uiState.creatorUsername?.let(onCreatorClick)
                    }
            ) {
                AsyncImage(
                    model = uiState.creatorAvatar,
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                )
                Spacer(Modifier.width(8.dp))
                Text(name, style = MaterialTheme.typography.titleSmall)
                if (uiState.creatorVerified) {
                    Icon(
                        Icons.Filled.Verified,
                        contentDescription = "Verified",
                        tint = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.size(16.dp)
                    )
                }
            }
        }
        // A free item reads "Free"; otherwise priceDisplay is shown, and "Premium" is used when
        // that is null, because ?: binds inside the else branch.
        Text(
            if (uiState.isFree) "Free" else uiState.priceDisplay ?: "Premium",
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.primary
        )
        uiState.description?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        Text(
            "${uiState.downloadCount} downloads · ${uiState.viewCount} views",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

@Composable
private fun DetailActions(uiState: WallpaperDetailUiState, viewModel: WallpaperDetailViewModel) {
    Column(modifier = Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The button is disabled while a like request is loading, so a second tap cannot send
            // a second toggle before the first has finished.
            IconButton(onClick = viewModel::toggleLike, enabled = !uiState.isLikeLoading) {
                Icon(
                    if (uiState.isLiked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                    contentDescription = if (uiState.isLiked) "Unlike" else "Like"
                )
            }
            Text("${uiState.likeCount} likes")
            Spacer(Modifier.width(16.dp))
            IconButton(onClick = viewModel::toggleFavourite, enabled = !uiState.isFavouriteLoading) {
                Icon(
                    if (uiState.isFavourited) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder,
                    contentDescription = if (uiState.isFavourited) "Remove from favourites" else "Add to favourites"
                )
            }
            Text("${uiState.favouriteCount} favourites")
        }
        // Setting a wallpaper needs all three conditions: no set already in progress,
        // canSetWallpaper returning true and the gate passed.
        Button(
            onClick = viewModel::onSetWallpaperClicked,
            enabled = !uiState.isSettingWallpaper && viewModel.canSetWallpaper() && uiState.isContentRevealed,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(if (uiState.isSettingWallpaper) "Setting wallpaper…" else stringResource(R.string.set_wallpaper))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Download and Save, like setting the wallpaper, stay disabled until the content is
            // revealed.
            OutlinedButton(onClick = viewModel::download, enabled = uiState.isContentRevealed, modifier = Modifier.weight(1f)) { Text("Download") }
            OutlinedButton(onClick = viewModel::saveWallpaper, enabled = uiState.isContentRevealed, modifier = Modifier.weight(1f)) { Text("Save") }
        }
    }
}

@Composable
private fun CommentInput(uiState: WallpaperDetailUiState, viewModel: WallpaperDetailViewModel) {
    Row(modifier = Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(
            value = uiState.commentText,
            onValueChange = viewModel::onCommentTextChanged,
            label = { Text("Write a comment") },
            modifier = Modifier.weight(1f)
        )
        // Post is disabled only while a post is in flight; empty comment text is not blocked here.
        TextButton(onClick = viewModel::postComment, enabled = !uiState.isPostingComment) { Text("Post") }
    }
}

@Composable
private fun MultiImageDialog(uiState: WallpaperDetailUiState, viewModel: WallpaperDetailViewModel) {
    // Tapping outside the dialog or pressing back calls the same hide method as Cancel, so the
    // view model's flag is always cleared however the dialog closes.
    Dialog(onDismissRequest = viewModel::hideMultiImageConfigSheet) {
        Surface(shape = MaterialTheme.shapes.large, border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)) {
            Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text("${uiState.selectedImageUrls.size} images selected", style = MaterialTheme.typography.headlineSmall)
                Text("Rotate them as your wallpaper, one after another.", style = MaterialTheme.typography.bodyMedium)
                // The selected count in the heading comes from selectedImageUrls, not from
                // selectedImageIndices.
                Button(onClick = viewModel::onRotateImagesClicked, modifier = Modifier.fillMaxWidth()) { Text("Rotate images") }
                TextButton(onClick = viewModel::hideMultiImageConfigSheet, modifier = Modifier.fillMaxWidth()) { Text("Cancel") }
            }
        }
    }
}
