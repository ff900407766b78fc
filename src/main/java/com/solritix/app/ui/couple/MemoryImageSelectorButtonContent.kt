/*
 * Fills a button's row with either a 20dp progress spinner tinted with the theme's onPrimary color
 * while loading, or a wallpaper icon, an 8dp gap and a label counting the selected images. The
 * caller builds it with the loading flag and the image list, then calls invoke inside the button's
 * RowScope.
 */
package com.solritix.app.ui.couple

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Wallpaper
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Content of the "Create Wallpaper" button: a spinner while loading, otherwise icon and selected count. */
internal class MemoryImageSelectorButtonContent(
    private val isLoading: Boolean,
    private val images: List<SelectableImage>,
) {

    @Composable
    fun invoke(buttonScope: RowScope) {
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = MaterialTheme.colorScheme.onPrimary,
            )
            // Returning early leaves the spinner alone in the button, with no icon or label beside
            // it.
            return
        }
        Icon(Icons.Default.Wallpaper, contentDescription = null, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        val selectedCount = images.count { it.isSelected }
        // The "s" is added only when the count is above one: 3 selected images give "Create
        // Wallpaper (3 images)" and 1 gives "Create Wallpaper (1 image)".
        Text("Create Wallpaper (" + selectedCount + " image" + (if (selectedCount > 1) "s" else "") + ")")
    }
}
