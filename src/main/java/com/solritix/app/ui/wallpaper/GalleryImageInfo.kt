package com.solritix.app.ui.wallpaper

/**
 * 图库列表项：区分默认壁纸与其他壁纸。
 */
data class GalleryImageInfo(
    val imageUrl: String,
    val thumbnailUrl: String?,
    val isDefault: Boolean
)
