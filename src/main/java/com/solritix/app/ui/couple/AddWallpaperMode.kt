/*
 * Enumerates five states of an add-wallpaper flow; the constants carry no data or behavior.
 */
package com.solritix.app.ui.couple

enum class AddWallpaperMode {
    CHOOSE_SOURCE,
    BROWSE_APP,
    SELECT_IMAGES,
    PASTE_URL,
    MEMORY_IMAGES,
}
