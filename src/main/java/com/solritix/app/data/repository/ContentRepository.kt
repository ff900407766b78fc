/*
 * Wraps the HertzApi client for browsing and interacting with assets, products, creators,
 * collections, trending and featured content. Each network method passes its arguments to the
 * matching api call inside safeApiCall, using the injected Moshi instance. Callers therefore get
 * an ApiResult rather than a raw response. The convenience methods only fix a category and reuse
 * the general fetchers. The combined, featured and latest-by-category methods open a
 * coroutineScope and hand off to helpers on this repository. Three top-level toDisplayItem mappers
 * turn creator assets, product list items and trending assets into one DisplayItem shape tagged
 * with its source.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.model.AssetDetailResponse
import com.solritix.app.data.model.CreatorAsset
import com.solritix.app.data.model.DisplayItem
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.api.HertzApi
import com.solritix.app.data.remote.dto.AssetsResponse
import com.solritix.app.data.remote.dto.CollectionsResponse
import com.solritix.app.data.remote.dto.CreatorAssetsResponse
import com.solritix.app.data.remote.dto.CreatorProfileByUsernameResponse
import com.solritix.app.data.remote.dto.CreatorsResponse
import com.solritix.app.data.remote.dto.FeaturedResponse
import com.solritix.app.data.remote.dto.MessageResponse
import com.solritix.app.data.remote.dto.PostProductCommentRequest
import com.solritix.app.data.remote.dto.PostProductCommentResponse
import com.solritix.app.data.remote.dto.ProductCommentsResponse
import com.solritix.app.data.remote.dto.ProductDetailResponse
import com.solritix.app.data.remote.dto.ProductFavouriteStatusResponse
import com.solritix.app.data.remote.dto.ProductLikeStatusResponse
import com.solritix.app.data.remote.dto.ProductToggleFavouriteResponse
import com.solritix.app.data.remote.dto.ProductListItem
import com.solritix.app.data.remote.dto.ProductToggleLikeResponse
import com.solritix.app.data.remote.dto.ProductsResponse
import com.solritix.app.data.remote.dto.TrendingAsset
import com.solritix.app.data.remote.dto.TrendingResponse
import com.solritix.app.data.remote.safeApiCall
import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

/**
 * Repository handling content operations:
 * - Assets/Wallpapers
 * - Products
 * - Creators, collections, trending and featured content
 */
@Singleton
class ContentRepository @Inject constructor(
    private val api: HertzApi,
    private val moshi: Moshi
) {

    // ================================================================
    // Assets / Wallpapers
    // ================================================================

    suspend fun getAssets(
        query: String? = null,
        category: String? = null,
        accessLevel: String? = null,
        creatorId: String? = null,
        creatorUsername: String? = null,
        tags: String? = null,
        isNsfw: Boolean? = null,
        sortBy: String = "recent",
        page: Int = 1,
        limit: Int = 20
    ): ApiResult<AssetsResponse> {
        // Only the query, category and page are logged; the other filters reach the API without
        // appearing in the log.
        Timber.d("Fetching assets: query=$query, category=$category, page=$page")
        return safeApiCall(moshi) {
            // Arguments are passed by position, so their order must match the parameter order of
            // api.getAssets; swapping two String or nullable filters would still compile and send
            // the wrong value.
            api.getAssets(query, category, accessLevel, creatorId, creatorUsername, tags, isNsfw, sortBy, page, limit)
        }
    }

    /**
     * Convenience: get just wallpapers.
     */
    suspend fun getWallpapers(
        query: String? = null,
        sortBy: String = "recent",
        page: Int = 1,
        limit: Int = 20
    ): ApiResult<AssetsResponse> {
        // Fixes category to the uppercase "WALLPAPER" and leaves the accessLevel, creator, tag and
        // NSFW filters null, so the category is the only filter this call adds.
        return getAssets(
            query = query,
            category = "WALLPAPER",
            sortBy = sortBy,
            page = page,
            limit = limit
        )
    }

    /**
     * Get a single asset/wallpaper detail by ID.
     */
    suspend fun getAssetDetail(assetId: String): ApiResult<AssetDetailResponse> {
        Timber.d("Fetching asset detail: $assetId")
        return safeApiCall(moshi) {
            api.getAssetDetail(assetId)
        }
    }

    // ================================================================
    // Products
    // ================================================================

    suspend fun getProducts(
        search: String? = null,
        category: String? = null,
        sort: String = "recent",
        priceRange: String? = null,
        downloadType: String? = null,
        tags: String? = null,
        page: Int = 1,
        limit: Int = 12
    ): ApiResult<ProductsResponse> {
        Timber.d("Fetching products: search=$search, category=$category, page=$page")
        return safeApiCall(moshi) {
            // These are also passed by position, so search, category, sort, priceRange,
            // downloadType, tags, page and limit must stay in api.getProducts' order; the default
            // page size here is 12, not the 20 used for assets.
            api.getProducts(search, category, sort, priceRange, downloadType, tags, page, limit)
        }
    }

    /**
     * Convenience: get just product wallpapers.
     */
    suspend fun getProductWallpapers(
        search: String? = null,
        sort: String = "recent",
        page: Int = 1,
        limit: Int = 12
    ): ApiResult<ProductsResponse> {
        // Product wallpapers use the lowercase "wallpaper" category, unlike the uppercase value
        // getWallpapers sends for assets; the price, download type and tag filters stay null.
        return getProducts(
            search = search,
            category = "wallpaper",
            sort = sort,
            page = page,
            limit = limit
        )
    }

    /**
     * Products are looked up by slug, whereas asset details take an ID.
     */
    suspend fun getProductDetail(slug: String): ApiResult<ProductDetailResponse> {
        Timber.d("Fetching product detail: $slug")
        return safeApiCall(moshi) {
            api.getProductDetail(slug)
        }
    }

    // ================================================================
    // Combined Content
    // ================================================================

    suspend fun getCombinedContentPaginated(
        query: String? = null,
        category: String? = null,
        sortBy: String = "recent",
        priceRange: String? = null,
        downloadType: String? = null,
        tags: String? = null,
        page: Int = 1,
        limit: Int = 20
    ): ContentPaginatedResult = coroutineScope {
        // coroutineScope returns only after every child coroutine started in it has finished, and
        // a failure in one cancels the others and is rethrown here; passing it as scope ties any
        // work the helper launches to this call.
        this@ContentRepository.combinedContentPaginatedFetch(
            scope = this, page = page, query = query, tags = tags, limit = limit,
            category = category, priceRange = priceRange, downloadType = downloadType, sortBy = sortBy
        )
    }

    /**
     * Get featured content.
     */
    suspend fun getFeaturedItems(limit: Int = 10): List<DisplayItem> = coroutineScope {
        // No scope is passed here, unlike the paginated fetch; the returned list comes straight
        // from featuredItems, and coroutineScope still waits for any children before returning.
        this@ContentRepository.featuredItems(
            limit = limit
        )
    }

    /**
     * Get latest content by category.
     */
    suspend fun getLatestByCategory(category: String, limit: Int = 10): List<DisplayItem> = coroutineScope {
        // The category is required here, with no default, and is forwarded unchanged together with
        // the limit.
        this@ContentRepository.latestByCategory(
            category = category,
            limit = limit
        )
    }

    // ================================================================
    // Asset Interactions (like, favourite, download)
    // ================================================================

    suspend fun likeAsset(assetId: String): ApiResult<MessageResponse> =
        safeApiCall(moshi) { api.likeAsset(assetId) }

    /**
     * Assets use separate like and unlike calls rather than a toggle, so the caller must pick the
     * call from the state it already knows; none of these interaction methods log.
     */
    suspend fun unlikeAsset(assetId: String): ApiResult<MessageResponse> =
        safeApiCall(moshi) { api.unlikeAsset(assetId) }

    suspend fun favouriteAsset(assetId: String): ApiResult<MessageResponse> =
        safeApiCall(moshi) { api.favouriteAsset(assetId) }

    suspend fun unfavouriteAsset(assetId: String): ApiResult<MessageResponse> =
        safeApiCall(moshi) { api.unfavouriteAsset(assetId) }

    /**
     * Takes an asset ID and returns only a MessageResponse; the repository keeps no local like,
     * favourite or download state.
     */
    suspend fun downloadAsset(assetId: String): ApiResult<MessageResponse> =
        safeApiCall(moshi) { api.downloadAsset(assetId) }

    // ================================================================
    // Product Interactions
    // ================================================================

    suspend fun getProductLikeStatus(slug: String): ApiResult<ProductLikeStatusResponse> =
        safeApiCall(moshi) { api.getProductLikeStatus(slug) }

    /**
     * Products use one toggle call per action, unlike the separate like and unlike calls for
     * assets; the status getters read the current value.
     */
    suspend fun toggleProductLike(slug: String): ApiResult<ProductToggleLikeResponse> =
        safeApiCall(moshi) { api.toggleProductLike(slug) }

    suspend fun getProductFavouriteStatus(slug: String): ApiResult<ProductFavouriteStatusResponse> =
        safeApiCall(moshi) { api.getProductFavouriteStatus(slug) }

    suspend fun toggleProductFavourite(slug: String): ApiResult<ProductToggleFavouriteResponse> =
        safeApiCall(moshi) { api.toggleProductFavourite(slug) }

    suspend fun downloadProduct(slug: String): ApiResult<MessageResponse> =
        safeApiCall(moshi) { api.downloadProduct(slug) }

    suspend fun getProductComments(slug: String): ApiResult<ProductCommentsResponse> =
        safeApiCall(moshi) { api.getProductComments(slug) }

    /**
     * The userId and message are packed into a PostProductCommentRequest body, while the slug
     * picks the product.
     */
    suspend fun postProductComment(slug: String, userId: String, message: String): ApiResult<PostProductCommentResponse> =
        safeApiCall(moshi) { api.postProductComment(slug, PostProductCommentRequest(userId, message)) }

    // ================================================================
    // Creators, Collections, Trending, Featured
    // ================================================================

    suspend fun getCreators(
        query: String? = null,
        tier: String? = null,
        isVerified: Boolean? = null,
        sortBy: String = "popular",
        page: Int = 1,
        limit: Int = 20
    ): ApiResult<com.solritix.app.data.remote.dto.CreatorsResponse> {
        Timber.d("Fetching creators: query=$query, page=$page")
        return safeApiCall(moshi) {
            // The default sort is "popular", unlike "recent" for assets and products.
            api.getCreators(query, tier, isVerified, sortBy, page, limit)
        }
    }

    suspend fun getCreatorByUsername(username: String): ApiResult<com.solritix.app.data.remote.dto.CreatorProfileByUsernameResponse> {
        Timber.d("Fetching creator profile: $username")
        return safeApiCall(moshi) { api.getCreatorByUsername(username) }
    }

    suspend fun getCreatorAssets(
        username: String,
        page: Int = 1,
        limit: Int = 20
    ): ApiResult<com.solritix.app.data.remote.dto.CreatorAssetsResponse> {
        Timber.d("Fetching creator assets: $username, page=$page")
        // Creator assets are looked up by username, not creatorId, and paged with page and limit.
        return safeApiCall(moshi) { api.getCreatorAssets(username, page, limit) }
    }

    suspend fun getCollections(
        query: String? = null,
        creatorId: String? = null,
        type: String? = null,
        sortBy: String = "popular",
        page: Int = 1,
        limit: Int = 20
    ): ApiResult<com.solritix.app.data.remote.dto.CollectionsResponse> {
        Timber.d("Fetching collections: query=$query, page=$page")
        return safeApiCall(moshi) {
            // These are passed by position too: query, creatorId, type, sortBy, page and limit
            // must match api.getCollections.
            api.getCollections(query, creatorId, type, sortBy, page, limit)
        }
    }

    /**
     * The two calls order their parameters differently: getTrending sends type, limit and
     * category, while getFeatured sends type, section and limit, each matching its API method.
     */
    suspend fun getTrending(type: String = "all", limit: Int = 10, category: String? = null): ApiResult<com.solritix.app.data.remote.dto.TrendingResponse> {
        Timber.d("Fetching trending: type=$type, limit=$limit")
        return safeApiCall(moshi) { api.getTrending(type, limit, category) }
    }

    suspend fun getFeatured(type: String = "all", section: String? = null, limit: Int = 10): ApiResult<com.solritix.app.data.remote.dto.FeaturedResponse> {
        Timber.d("Fetching featured: type=$type, section=$section")
        return safeApiCall(moshi) { api.getFeatured(type, section, limit) }
    }
}

/**
 * Turns the enum category and accessLevel into their names. isFree is true only for "FREE" and
 * requiresPremium only for "PREMIUM", so any other level leaves both false. priceDisplay goes
 * through toInt, so a fractional price such as 149.99 shows as "KES 149", and it stays null when
 * priceKES is null. galleryImages drops null URLs and duplicates: a matching thumbnail and preview
 * give one entry, and two nulls give an empty list. A missing creator gives null creator fields
 * and isCreatorVerified false.
 */
fun CreatorAsset.toDisplayItem() = DisplayItem(
    id               = id,
    slug             = slug,
    title            = title,
    description      = description,
    category         = category.name,
    imageUrl         = thumbnailUrl,
    previewUrl       = previewUrl,
    tags             = tags,
    likeCount        = likeCount,
    downloadCount    = downloadCount,
    isNsfw           = isNsfw,
    isSpoiler        = isSpoiler,
    requiresAgeConfirm = requiresAgeConfirm,
    createdAt        = createdAt,
    isFree           = accessLevel.name == "FREE",
    priceDisplay     = priceKES?.let { "KES ${it.toInt()}" },
    priceValueKES    = priceKES,
    requiresPremium  = accessLevel.name == "PREMIUM",
    creatorName      = creator?.displayName,
    creatorUsername  = creator?.username,
    creatorAvatarUrl = creator?.avatarUrl,
    isCreatorVerified = creator?.isVerified ?: false,
    galleryImages    = listOfNotNull(thumbnailUrl, previewUrl).distinct(),
    isLiked          = isLiked,
    isFavourited     = isFavourited,
    canDownload      = canDownload,
    source           = DisplayItem.ItemSource.ASSET
)

/**
 * Products supply their own isFree and requiresPremium flags and a ready-made price string, which
 * pass through unchanged. previewUrl is the first gallery image, or null when images is empty, and
 * galleryImages keeps the list as given. Creator, liked, favourited and download fields are not
 * set here, so DisplayItem's defaults apply.
 */
fun ProductListItem.toDisplayItem() = DisplayItem(
    id               = id,
    slug             = slug,
    title            = title,
    description      = description,
    category         = category,
    imageUrl         = previewImage,
    previewUrl       = images.firstOrNull(),
    tags             = tags,
    likeCount        = likes,
    downloadCount    = downloads,
    isNsfw           = isNsfw,
    isSpoiler        = isSpoiler,
    requiresAgeConfirm = requiresAgeConfirmation,
    createdAt        = createdAt,
    isFree           = isFree,
    priceDisplay     = price,
    priceValueKES    = priceValueKES,
    requiresPremium  = requiresPremium,
    galleryImages    = images,
    source           = DisplayItem.ItemSource.PRODUCT
)

/**
 * Trending assets carry no slug here, so the id fills both id and slug, and isSpoiler and
 * requiresAgeConfirm are always false. Access is read with a case-insensitive substring match, so
 * exactly one of isFree and requiresPremium is true. For example, "premium" or "PREMIUM_PLUS" mark
 * the item premium and anything else marks it free. The creator is read directly, and canDownload
 * is left to DisplayItem's default.
 */
fun TrendingAsset.toDisplayItem() = DisplayItem(
    id               = id,
    slug             = id,
    title            = title,
    description      = description,
    category         = category,
    imageUrl         = thumbnailUrl,
    previewUrl       = previewUrl,
    tags             = tags,
    likeCount        = likeCount,
    downloadCount    = downloadCount,
    isNsfw           = isNsfw,
    isSpoiler        = false,
    requiresAgeConfirm = false,
    createdAt        = createdAt,
    isFree           = !accessLevel.contains("PREMIUM", ignoreCase = true),
    requiresPremium  = accessLevel.contains("PREMIUM", ignoreCase = true),
    creatorName      = creator.displayName,
    creatorUsername  = creator.username,
    creatorAvatarUrl = creator.avatarUrl,
    isCreatorVerified = creator.isVerified,
    galleryImages    = listOfNotNull(thumbnailUrl, previewUrl).distinct(),
    isLiked          = isLiked,
    isFavourited     = isFavourited,
    source           = DisplayItem.ItemSource.ASSET
)
