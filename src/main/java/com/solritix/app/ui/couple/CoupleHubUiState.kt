/*
 * Holds one read-only snapshot of the couple hub screen: loading and error flags, the couple and
 * partner, content counts, which dialog is open, and the text typed into the create and join
 * forms.
 */
package com.solritix.app.ui.couple

import com.solritix.app.data.model.ActiveWallpaperState
import com.solritix.app.data.model.Couple
import com.solritix.app.data.model.CoupleMember

/**
 * The defaults describe the state before any data arrives: isLoading is true, there is no couple
 * or partner, all counts are zero, every dialog is hidden, and the form fields are empty apart
 * from a preset createEmoji.
 */
data class CoupleHubUiState(
    val isLoading: Boolean = true,
    val couple: Couple? = null,
    val currentUserId: String? = null,
    val isOwner: Boolean = false,
    val partner: CoupleMember? = null,
    val activeWallpaper: ActiveWallpaperState? = null,
    val wallpaperCount: Int = 0,
    val memoryCount: Int = 0,
    val collectionCount: Int = 0,
    val pendingMutations: Int = 0,
    val error: String? = null,
    val message: String? = null,
    val showCreateDialog: Boolean = false,
    val showJoinDialog: Boolean = false,
    val showDissolveConfirm: Boolean = false,
    val showExitConfirm: Boolean = false,
    val createName: String = "",
    val createEmoji: String = "\u2764\ufe0f",
    val joinCode: String = "",
    val isActioning: Boolean = false,
)
