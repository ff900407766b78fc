/*
 * Holds the immutable state of the wallpaper detail screen and derives every displayed value from
 * whichever asset or product response is loaded. Many derived properties branch on source, while
 * others, such as title, description, the NSFW and spoiler flags, tags and creator fields, read
 * the asset first and fall back to the product whatever the source is. For products,
 * productLikeCount and productFavouriteCount take precedence over the server counts when set.
 * galleryImages builds the image list, previewImageIndex picks which entry is shown, and
 * selectedImageIndices maps into that same list.
 */
package com.solritix.app.ui.wallpaper

import com.solritix.app.data.model.AssetDetailResponse
import com.solritix.app.data.model.DisplayItem
import com.solritix.app.data.remote.dto.ProductComment
import com.solritix.app.data.remote.dto.ProductDetailResponse

/**
 * UI state for the wallpaper detail screen.
 * Backed by either an asset or a product source.
 */
data class WallpaperDetailUiState(
    val isLoading: Boolean = true,
    val asset: AssetDetailResponse? = null,
    val product: ProductDetailResponse? = null,
    val error: String? = null,
    val nsfwConfirmed: Boolean = false,
    val spoilerRevealed: Boolean = false,
    val isLikeLoading: Boolean = false,
    val isFavouriteLoading: Boolean = false,
    val isSettingWallpaper: Boolean = false,
    val isGuest: Boolean = false,

    // Source + premium flags
    val isPremiumUser: Boolean = false,
    val source: DisplayItem.ItemSource = DisplayItem.ItemSource.ASSET,

    // ── Multi-image selection state ──────────────────────────────────────────
    val selectedImageIndices: List<Int> = emptyList(),
    val previewImageIndex: Int = 0,
    val showMultiImageConfig: Boolean = false,

    // ── Product-specific state ────────────────────────────────────────────────
    val productLiked: Boolean = false,
    val productFavourited: Boolean = false,
    val productLikeCount: Int? = null,
    val productFavouriteCount: Int? = null,

    // ── Comments ──────────────────────────────────────────────────────────────
    val comments: List<ProductComment> = emptyList(),
    val isCommentsLoading: Boolean = false,
    val commentText: String = "",
    val isPostingComment: Boolean = false,
    val showComments: Boolean = false,
) {
    /**
     * True once either response is present, regardless of isLoading or error.
     */
    val hasContent: Boolean get() = asset != null || product != null

    /** The displayed image URL — preview (or thumbnail) for asset, preview image (or first image) for product */
    val imageUrl: String? get() = when (source) {
        DisplayItem.ItemSource.ASSET   -> asset?.previewUrl ?: asset?.thumbnailUrl
        // Uses previewImage first, then the first entry of images, and is null when images is
        // empty or absent.
        DisplayItem.ItemSource.PRODUCT -> product?.product?.previewImage ?: product?.product?.images?.firstOrNull()
    }

    /** Background image — the active display image, else thumbnailUrl for assets, preview for products */
    val backgroundImageUrl: String? get() = activeDisplayImageUrl
        ?: when (source) {
            DisplayItem.ItemSource.ASSET   -> asset?.thumbnailUrl
            DisplayItem.ItemSource.PRODUCT -> product?.product?.previewImage ?: product?.product?.images?.firstOrNull()
        }

    val title: String? get() = asset?.title ?: product?.product?.title
    val description: String? get() = asset?.description ?: product?.product?.description
    /**
     * The asset value wins even when source is PRODUCT, and the result is false only when neither
     * response supplies a value.
     */
    val isNsfw: Boolean get() = asset?.isNsfw ?: product?.product?.isNsfw ?: false
    val isSpoiler: Boolean get() = asset?.isSpoiler ?: product?.product?.isSpoiler ?: false
    val requiresAgeConfirm: Boolean get() = asset?.requiresAgeConfirm ?: product?.product?.requiresAgeConfirmation ?: false

    /**
     * Both NSFW items and age-confirm items stay gated until nsfwConfirmed is set.
     */
    val needsNsfwGate: Boolean get() = (isNsfw || requiresAgeConfirm) && !nsfwConfirmed
    /**
     * A spoiler gate is never shown on NSFW items, so at most one gate appears; an unconfirmed
     * NSFW spoiler gives needsNsfwGate true and needsSpoilerGate false.
     */
    val needsSpoilerGate: Boolean get() = isSpoiler && !isNsfw && !spoilerRevealed
    val shouldBlurImage: Boolean get() = needsNsfwGate || needsSpoilerGate
    /**
     * This is always the exact negation of shouldBlurImage.
     */
    val isContentRevealed: Boolean get() = !needsNsfwGate && !needsSpoilerGate

    val likeCount: Int get() = when (source) {
        DisplayItem.ItemSource.ASSET   -> asset?.likeCount ?: 0
        // The local count is used first, then the server's likes, then 0.
        DisplayItem.ItemSource.PRODUCT -> productLikeCount ?: product?.product?.likes ?: 0
    }
    val downloadCount: Int get() = asset?.downloadCount ?: product?.product?.downloads ?: 0
    val viewCount: Int get() = asset?.viewCount ?: 0

    val favouriteCount: Int get() = when (source) {
        DisplayItem.ItemSource.ASSET   -> asset?.favouriteCount ?: 0
        DisplayItem.ItemSource.PRODUCT -> productFavouriteCount ?: product?.product?.favourites ?: 0
    }
    val isLiked: Boolean get() = when (source) {
        DisplayItem.ItemSource.ASSET   -> asset?.isLiked ?: false
        DisplayItem.ItemSource.PRODUCT -> productLiked
    }
    val isFavourited: Boolean get() = when (source) {
        DisplayItem.ItemSource.ASSET   -> asset?.isFavourited ?: false
        DisplayItem.ItemSource.PRODUCT -> productFavourited
    }

    val isPremium: Boolean get() = when (source) {
        // Null accessLevel or a null asset also counts as premium, because null != "FREE"; isFree
        // below gives false in the same case.
        DisplayItem.ItemSource.ASSET   -> asset?.accessLevel?.name != "FREE"
        DisplayItem.ItemSource.PRODUCT -> product?.product?.requiresPremium ?: false
    }

    val creatorName: String? get() = asset?.creator?.displayName
        ?: product?.product?.seller?.displayName
    val creatorAvatar: String? get() = asset?.creator?.avatarUrl
        ?: product?.product?.seller?.avatarUrl
    val creatorVerified: Boolean get() = asset?.creator?.isVerified ?: false
    val creatorUsername: String? get() = asset?.creator?.username
        ?: product?.product?.seller?.username

    val category: String? get() = asset?.category?.name ?: product?.product?.category
    val tags: List<String> get() = asset?.tags ?: product?.product?.tags ?: emptyList()

    val priceDisplay: String? get() = when (source) {
        // Gives null when priceKES is null; otherwise it shows "KES " followed by
        // priceKES.toInt().
        DisplayItem.ItemSource.ASSET   -> asset?.priceKES?.let { "KES ${it.toInt()}" }
        DisplayItem.ItemSource.PRODUCT -> product?.product?.price
    }
    val isFree: Boolean get() = when (source) {
        DisplayItem.ItemSource.ASSET   -> asset?.accessLevel?.name == "FREE"
        // A product whose isFree is missing is treated as free.
        DisplayItem.ItemSource.PRODUCT -> product?.product?.isFree ?: true
    }
    val canDownload: Boolean get() = when (source) {
        DisplayItem.ItemSource.ASSET   -> asset?.canDownload ?: true
        DisplayItem.ItemSource.PRODUCT -> {
            val isPremiumProduct = product?.product?.requiresPremium ?: false
            // Download is blocked only when the product requires premium and the user is not
            // premium; requiresPremium true with isPremiumUser false gives false.
            !(isPremiumProduct && !isPremiumUser)
        }
    }
    val accessReason: String? get() = when (source) {
        DisplayItem.ItemSource.ASSET   -> asset?.accessReason
        DisplayItem.ItemSource.PRODUCT -> null
    }

    val itemId: String? get() = asset?.id ?: product?.product?.id

    // ── Multi-image gallery ─────────────────────────────────────────────────

    val galleryImages: List<GalleryImageInfo>
        get() {
            val productImgs = product?.product?.images
            // A product needs at least two images to form a gallery, so a single image falls
            // through to the asset check.
            if (productImgs != null && productImgs.size > 1) {
                // Each URL serves as both image and thumbnail, and only index 0 gets the true
                // flag.
                return productImgs.mapIndexed { i, url ->
                    GalleryImageInfo(url, url, i == 0)
                }
            }
            // An asset with a distinct preview and thumbnail shows both
            asset?.let { a ->
                val preview = a.previewUrl
                val thumb = a.thumbnailUrl
                // The preview must be non-blank and differ from the thumbnail; the gallery is then
                // the preview (with the thumbnail as its thumbnail) followed by the thumbnail
                // itself.
                if (!preview.isNullOrBlank() && !thumb.isBlank() && preview != thumb) {
                    return listOf(
                        GalleryImageInfo(preview, thumb, true),
                        GalleryImageInfo(thumb, thumb, false)
                    )
                }
            }
            // An empty list means no gallery, so activeDisplayImageUrl falls back to imageUrl.
            return emptyList()
        }

    // ── Multi-image computed props ───────────────────────────────────────────

    val activeDisplayImageUrl: String?
        get() = galleryImages.takeIf {
            // An empty gallery or an out-of-range index falls back to imageUrl; for example, index
            // 3 with two gallery images returns imageUrl.
            it.isNotEmpty() && previewImageIndex in 0 until it.size
        }?.get(previewImageIndex)?.imageUrl
            ?: imageUrl

    /**
     * A single selection does not count as multiple.
     */
    val hasMultipleSelected: Boolean get() = selectedImageIndices.size > 1

    val selectedImageUrls: List<String>
        get() {
            // Read once, because the galleryImages getter rebuilds the list on every access.
            val gallery = galleryImages
            // Indices outside the gallery are dropped silently, while order and any duplicate
            // indices are kept, so [1, 5, 1] over two images gives [url1, url1].
            return selectedImageIndices.mapNotNull { index ->
                gallery.getOrNull(index)?.imageUrl
            }
        }
}
