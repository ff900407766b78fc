package com.solritix.app.ui.couple

import com.solritix.app.data.local.db.CachedCoupleMemoryEntity
import com.solritix.app.data.local.db.CachedCoupleWallpaperEntity
import com.solritix.app.data.model.DisplayItem
import com.solritix.app.data.model.WallpaperSwitchMode
import com.solritix.app.data.remote.dto.WallpaperTierInfo
import com.solritix.app.wallpaper.ScheduleSummary
import com.solritix.app.wallpaper.WallpaperSchedulePreferences
import com.solritix.app.wallpaper.WallpaperTarget

// ─────────────────────────────────────────────────────────────────────────────
// UI STATE
// ─────────────────────────────────────────────────────────────────────────────

data class CoupleWallpapersUiState(

    // ── Core loading ──────────────────────────────────────────────────────────
    val isLoading: Boolean = true,
    val wallpapers: List<CachedCoupleWallpaperEntity> = emptyList(),
    val activeWallpaperId: String? = null,
    val error: String? = null,
    val message: String? = null,
    val isActioning: Boolean = false,

    // ── Tier / limits ─────────────────────────────────────────────────────────
    val isPremiumUser: Boolean = false,
    val tierInfo: WallpaperTierInfo? = null,
    val wallpaperLimit: Int = 2,
    val canAddMore: Boolean = true,
    val remainingSlots: Int = 2,

    // ── Pagination ────────────────────────────────────────────────────────────
    val currentPage: Int = 1,
    val totalPages: Int = 1,
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,

    // ── Add-wallpaper dialog ──────────────────────────────────────────────────
    val showAddDialog: Boolean = false,
    val addMode: AddWallpaperMode = AddWallpaperMode.CHOOSE_SOURCE,
    val addImageUrl: String = "",
    val addLabel: String = "",
    val appWallpapers: List<DisplayItem> = emptyList(),
    val appWallpapersLoading: Boolean = false,
    val appWallpapersError: String? = null,
    val selectedAppWallpaper: DisplayItem? = null,
    val addWallpaperImages: List<SelectableImage> = emptyList(),
    val showMemoryListDialog: Boolean = false,
    val availableMemories: List<CachedCoupleMemoryEntity> = emptyList(),
    val selectedMemory: CachedCoupleMemoryEntity? = null,
    val memoryImages: List<SelectableImage> = emptyList(),
    val showMemorySelector: Boolean = false,

    // ── Schedule dialog ───────────────────────────────────────────────────────
    val showScheduleDialog: Boolean = false,
    val scheduleSummary: ScheduleSummary? = null,
    val selectedSwitchMode: WallpaperSwitchMode = WallpaperSwitchMode.MANUAL,
    val selectedIntervalMins: Long = WallpaperSchedulePreferences.DEFAULT_INTERVAL_MINUTES,
    val selectedTarget: WallpaperTarget = WallpaperTarget.BOTH,
    val autoApplyEnabled: Boolean = false,
    val memorySwitchEnabled: Boolean = false,
    val scheduleWallpaperId: String? = null,

    // ── Custom interval ───────────────────────────────────────────────────────
    val useCustomInterval: Boolean = false,
    val customIntervalText: String = "",
    val customIntervalUnit: IntervalUnit = IntervalUnit.MINUTES,

    // ── Rotation image picker ─────────────────────────────────────────────────
    val availableImages: List<RotationImage> = emptyList(),
    val showImageSelector: Boolean = false,

    // ── Shuffle ───────────────────────────────────────────────────────────────
    val shuffleEnabled: Boolean = false,

    // ── Gallery viewer ────────────────────────────────────────────────────────
    val showGalleryViewer: Boolean = false,
    val galleryWallpaper: CachedCoupleWallpaperEntity? = null,
    val galleryImages: List<String> = emptyList(),

    // ── Apply target selector ─────────────────────────────────────────────────
    val showTargetSelector: Boolean = false,
    val pendingTargetImageUrl: String? = null,
    val pendingTargetWallpaperId: String? = null
)
