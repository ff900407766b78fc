/*
 * Renders one row of a wallpaper rotation list inside a parent Column: a selection checkbox, a
 * cropped thumbnail loaded from the image URL, the label with its 1-based position, and reorder
 * arrows. The row keeps no state of its own. Every action passes image.url to a caller callback,
 * so the caller owns selection and ordering and must recompose the row with the updated image,
 * index and list.
 */
package com.solritix.app.ui.couple

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * index should be this image's position in availableImages, because both arrow buttons work out
 * their enabled bounds from it. A mismatch would enable or disable the wrong arrows.
 */
@Composable
internal fun ColumnScope.WallpaperScheduleItemContent(
    image: RotationImage,
    onToggleImageSelection: (String) -> Unit,
    index: Int,
    onMoveImageUp: (String) -> Unit,
    availableImages: List<RotationImage>,
    onMoveImageDown: (String) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checkbox does not flip anything itself; it only reports the url and shows whatever
        // isSelected value the caller passes back.
        Checkbox(
            checked = image.isSelected,
            onCheckedChange = { onToggleImageSelection(image.url) },
        )
        AsyncImage(
            model = image.url,
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(6.dp)),
            contentScale = ContentScale.Crop,
        )
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the text column the width left after the fixed-size checkbox, thumbnail
        // and 28dp buttons, so a long label is cut off with an ellipsis instead of pushing the
        // arrows out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                image.wallpaperLabel,
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                "#${index + 1}",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        IconButton(
            onClick = { onMoveImageUp(image.url) },
            modifier = Modifier.size(28.dp),
            enabled = index > 0,
        ) {
            Icon(
                Icons.Filled.KeyboardArrowUp,
                contentDescription = "上移",
                modifier = Modifier.size(16.dp),
            )
        }
        // The down arrow is disabled for the last item. With 5 images, index 4 gives 4 < 4, which
        // is false.
        IconButton(
            onClick = { onMoveImageDown(image.url) },
            modifier = Modifier.size(28.dp),
            enabled = index < availableImages.size - 1,
        ) {
            Icon(
                Icons.Filled.KeyboardArrowDown,
                contentDescription = "下移",
                modifier = Modifier.size(16.dp),
            )
        }
    }
}
