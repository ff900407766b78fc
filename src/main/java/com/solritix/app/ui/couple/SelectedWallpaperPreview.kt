/*
 * Renders a compact card summarizing the selected wallpaper: a thumbnail, its title, a premium
 * label when needed, and a button that hands deselection back to the caller. The composable is an
 * extension on AnimatedVisibilityScope, so it can only be called inside an animated-visibility
 * content block, though its body uses no member of that scope. No state is held here; the caller
 * owns the selection and must clear it in the deselect callback for the card to go away.
 */
package com.solritix.app.ui.couple

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import com.solritix.app.data.model.DisplayItem

@Composable
internal fun AnimatedVisibilityScope.SelectedWallpaperPreview(
    selectedAppWallpaper: DisplayItem?,
    onDeselectAppWallpaper: () -> Unit,
) {
    // Only a non-null selection produces the card; a null selection emits nothing and takes no
    // space.
    selectedAppWallpaper?.let { selected ->
        Card(
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            shape = RoundedCornerShape(12.dp),
            colors =
                CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The full image URL is preferred, and previewUrl is used only when imageUrl is
                // null; Crop fills the 48dp square without distortion.
                AsyncImage(
                    model = selected.imageUrl ?: selected.previewUrl,
                    contentDescription = selected.title,
                    modifier = Modifier.size(48.dp).clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop,
                )
                // Weight 1 gives the text the width left after the fixed thumbnail and button, so
                // a long title is cut off with an ellipsis rather than pushing the button out.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "Selected: ${selected.title}",
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The premium line is added only when requiresPremium is true; otherwise the
                    // column holds just the title.
                    if (selected.requiresPremium) {
                        Text(
                            text = "Premium",
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.tertiary,
                        )
                    }
                }
                IconButton(
                    onClick = onDeselectAppWallpaper,
                    modifier = Modifier.size(28.dp),
                ) {
                    // A plain text multiplication sign serves as the close glyph, so no icon
                    // resource is needed.
                    Text(text = "×", style = MaterialTheme.typography.labelLarge)
                }
            }
        }
    }
}
