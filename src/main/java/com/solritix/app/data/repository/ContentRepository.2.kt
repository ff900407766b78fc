package com.solritix.app.data.repository

import com.solritix.app.data.model.CreatorAsset
import com.solritix.app.data.model.DisplayItem
import com.solritix.app.data.remote.dto.ProductListItem
import com.solritix.app.data.remote.dto.TrendingAsset

/**
 * Access is matched by exact enum name, so a level other than FREE or PREMIUM leaves both flags
 * false. The price is truncated, so 149.99 becomes "KES 149". Images keep thumbnail before
 * preview, drop nulls and collapse identical URLs into one.
 */
fun CreatorAsset.toDisplayItem() = DisplayItem(
    id               = id,
    slug             = slug,
    title            = title,
    description      = description,
    category         = category.name,
    thumbnailUrl     = thumbnailUrl,
    previewUrl       = previewUrl,
    tags             = tags,
    likeCount        = likeCount,
    downloadCount    = downloadCount,
    isNsfw           = isNsfw,
    isSpoiler        = isSpoiler,
    requiresAgeConfirm = requiresAgeConfirm,
    createdAt        = createdAt,
    isFree           = accessLevel.name == "FREE",
    priceLabel       = priceKES?.let { "KES ${it.toInt()}" },
    priceKES         = priceKES,
    isPremium        = accessLevel.name == "PREMIUM",
    creatorName      = creator?.displayName,
    creatorUsername  = creator?.username,
    creatorAvatarUrl = creator?.avatarUrl,
    creatorVerified  = creator?.isVerified ?: false,
    images           = listOfNotNull(thumbnailUrl, previewUrl).distinct(),
    isLiked          = isLiked,
    isFavourited     = isFavourited,
    canDownload      = canDownload,
    source           = DisplayItem.ItemSource.ASSET
)

/**
 * Price label and images pass through unchanged. Preview is the first image, or null for an empty
 * list. Creator and like fields are not set here.
 */
fun ProductListItem.toDisplayItem() = DisplayItem(
    id               = id,
    slug             = slug,
    title            = title,
    description      = description,
    category         = category,
    thumbnailUrl     = previewImage,
    previewUrl       = images.firstOrNull(),
    tags             = tags,
    likeCount        = likes,
    downloadCount    = downloads,
    isNsfw           = isNsfw,
    isSpoiler        = isSpoiler,
    requiresAgeConfirm = requiresAgeConfirmation,
    createdAt        = createdAt,
    isFree           = isFree,
    priceLabel       = price,
    priceKES         = priceValueKES,
    isPremium        = requiresPremium,
    images           = images,
    source           = DisplayItem.ItemSource.PRODUCT
)

/**
 * Slug reuses id, and spoiler and age checks are always off. Any access level containing "premium"
 * in any case counts as premium, and isFree is its exact negation.
 */
fun TrendingAsset.toDisplayItem() = DisplayItem(
    id               = id,
    slug             = id,
    title            = title,
    description      = description,
    category         = category,
    thumbnailUrl     = thumbnailUrl,
    previewUrl       = previewUrl,
    tags             = tags,
    likeCount        = likeCount,
    downloadCount    = downloadCount,
    isNsfw           = isNsfw,
    isSpoiler        = false,
    requiresAgeConfirm = false,
    createdAt        = createdAt,
    isFree           = !accessLevel.contains("PREMIUM", ignoreCase = true),
    isPremium        = accessLevel.contains("PREMIUM", ignoreCase = true),
    creatorName      = creator.displayName,
    creatorUsername  = creator.username,
    creatorAvatarUrl = creator.avatarUrl,
    creatorVerified  = creator.isVerified,
    images           = listOfNotNull(thumbnailUrl, previewUrl).distinct(),
    isLiked          = isLiked,
    isFavourited     = isFavourited,
    source           = DisplayItem.ItemSource.ASSET
)
