/*
 * Holds one item ready for display, taken from an asset or a product as recorded in source, with
 * its media, tags, counts, content flags and optional store and creator data. The computed
 * properties derive from category and the content flags and keep no extra state.
 */
package com.solritix.app.data.model

data class DisplayItem(
    val id: String,
    val slug: String,
    val title: String,
    val description: String?,
    val category: String,
    val imageUrl: String?,
    val previewUrl: String?,
    val tags: List<String>,
    val likeCount: Int,
    val downloadCount: Int,
    val isNsfw: Boolean,
    val isSpoiler: Boolean,
    val requiresAgeConfirm: Boolean,
    val createdAt: String,
    val isFree: Boolean,

    // Store fields
    val priceDisplay: String? = null,
    val priceValueKES: Double? = null,
    val requiresPremium: Boolean = false,

    // Creator
    val creatorName: String? = null,
    val creatorUsername: String? = null,
    val creatorAvatarUrl: String? = null,
    val isCreatorVerified: Boolean = false,

    // Gallery extra images
    val galleryImages: List<String> = emptyList(),

    val isLiked: Boolean? = null,
    val isFavourited: Boolean? = null,
    val canDownload: Boolean? = null,

    val source: ItemSource = ItemSource.ASSET
) {
    enum class ItemSource { ASSET, PRODUCT }

    /**
     * Category matching ignores case, so "wallpaper" also counts as a wallpaper.
     */
    val isWallpaper get() = category.equals("WALLPAPER", ignoreCase = true)
    val isSticker   get() = category.equals("STICKER", ignoreCase = true)
    /**
     * True when either flag is set, so an item that is not NSFW still needs the gate if it
     * requires age confirmation.
     */
    val needsAgeGate get() = isNsfw || requiresAgeConfirm
}
