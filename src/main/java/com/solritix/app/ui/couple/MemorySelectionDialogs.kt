/*
 * Two dialogs built on the same frame: a rounded surface holding a scrolling column with a
 * height-capped lazy grid. The first shows the given memories two to a row, in list order and
 * without filtering, and reports the tapped one. The second shows one memory's images three to a
 * row and reports toggles, confirm, back and dismiss through callbacks. Neither dialog keeps
 * selection state: what shows as selected comes only from the images list the caller passes in, so
 * a toggle appears once the caller recomposes with a changed list.
 */
package com.solritix.app.ui.couple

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import com.solritix.app.data.local.db.CachedCoupleMemoryEntity

/** The memories that have images, to pick one for a couple wallpaper. */
@Composable
internal fun MemoryListDialog(
    memories: List<CachedCoupleMemoryEntity>,
    onMemorySelected: (CachedCoupleMemoryEntity) -> Unit,
    onDismiss: () -> Unit
) {
    // Tapping outside or pressing back calls onDismiss, the same callback the Cancel button uses.
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(16.dp)) {
            // The column scrolls, so any lazy grid inside it needs a finite maximum height. A lazy
            // grid measured with unbounded height inside a vertically scrolling parent throws, and
            // the 240 dp cap prevents that.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text("Choose a memory", style = MaterialTheme.typography.titleLarge)
                LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = Modifier.heightIn(max = 240.dp)) {
                    // The key lambda reads each memory's id, and lazy grids need keys that are
                    // unique within the grid, so the ids in memories must not repeat. Every cell
                    // spans one of the two columns.
                    items(
                        count = memories.size,
                        key = MemoryListItemKey({ (it as CachedCoupleMemoryEntity).id }, memories),
                        span = MemoryListItemSpan({ _, _ -> GridItemSpan(1) }, memories),
                        contentType = MemoryListItemContentType(NoMemoryContentType, memories)
                    ) { index ->
                        MemoryListItemContent(memories, onMemorySelected).invoke(this, index)
                    }
                }
                // Alignment.End puts Cancel at the trailing edge of the column.
                TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text("Cancel") }
            }
        }
    }
}

@Composable
internal fun MemoryListItem(memory: CachedCoupleMemoryEntity, onClick: () -> Unit) {
    // The whole card is the click target. The thumbnail is cropped to a square filling the width,
    // and the title is cut to one line with an ellipsis.
    Card(modifier = Modifier.padding(4.dp).fillMaxWidth().clickable(onClick = onClick)) {
        AsyncImage(
            model = memory.thumbnailUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().aspectRatio(1f),
            contentScale = ContentScale.Crop
        )
        Text(
            memory.title,
            modifier = Modifier.padding(8.dp),
            style = MaterialTheme.typography.labelLarge,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/** The images of one memory, to choose those that make the wallpaper. */
@Composable
fun MemorySelectionDialog(
    entity: CachedCoupleMemoryEntity,
    images: List<SelectableImage>,
    singleImageMode: Boolean,
    onToggleImage: (String) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    // Unlike in the list dialog, dismissing by outside tap or back and pressing the Back button go
    // to separate callbacks, onDismiss and onCancel.
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(16.dp)) {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(entity.title, style = MaterialTheme.typography.titleLarge)
                // singleImageMode is read only for this prompt; the grid below does not consult
                // it.
                Text(
                    if (singleImageMode) "Choose one image" else "Choose the images for the wallpaper",
                    style = MaterialTheme.typography.bodyMedium
                )
                LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.heightIn(max = 240.dp)) {
                    // The key lambda reads image urls, so the urls in images must be distinct.
                    // Each cell's click handler is built from onToggleImage and that cell's image.
                    items(
                        count = images.size,
                        key = MemoryImageSelectorItemsKey({ (it as SelectableImage).url }, images),
                        span = MemoryImageSelectorItemsSpan({ _, _ -> GridItemSpan(1) }, images),
                        contentType = MemoryImageSelectorItemsContentType(NoImageContentType, images)
                    ) { index ->
                        val image = images[index]
                        Box(
                            modifier = Modifier
                                .padding(4.dp)
                                .aspectRatio(1f)
                                .clip(RoundedCornerShape(8.dp))
                                .clickable(onClick = MemoryImageSelectorToggleAction(onToggleImage, image))
                        ) {
                            // The description is 1-based, so the cell at index 0 is read as "Image
                            // 1".
                            AsyncImage(
                                model = image.url,
                                contentDescription = "Image ${index + 1}",
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop
                            )
                            // A selected image gets a centred 32 dp mark on a 40% black backing.
                            // RoundedCornerShape(50) means 50 percent corners, so the backing is a
                            // circle.
                            if (image.isSelected) {
                                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                    Surface(color = Color.Black.copy(alpha = 0.4f), shape = RoundedCornerShape(50)) {
                                        Box(Modifier.size(32.dp)) { MemoryImageSelectorSelectedIcon(image).invoke() }
                                    }
                                }
                            }
                        }
                    }
                }
                // The confirm button has no enabled condition, so onConfirm can be called with no
                // image selected.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    TextButton(onClick = onCancel) { Text("Back") }
                    Button(onClick = onConfirm) { MemoryImageSelectorButtonContent(false, images).invoke(this) }
                }
            }
        }
    }
}
