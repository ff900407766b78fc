package com.solritix.app.ui.wallpaper

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Launches an empty coroutine; the client does no view tracking itself.
 */
internal fun WallpaperDetailViewModel.trackView() {
    // Bound to viewModelScope, so it is cancelled when the view model is cleared.
    viewModelScope.launch {
    }
}
