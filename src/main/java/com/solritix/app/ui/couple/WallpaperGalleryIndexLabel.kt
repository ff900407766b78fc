/*
 * Shows the one-based position of imageUrl within images, for example "#3" when it sits at index
 * 2.
 */
package com.solritix.app.ui.couple

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun WallpaperGalleryIndexLabel(images: List<String>, imageUrl: String) {
    // If imageUrl is absent, indexOf returns -1 and the label reads "#0". With duplicates, the
    // label shows the first match.
    Text(
        text = "#${images.indexOf(imageUrl) + 1}",
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
    )
}
