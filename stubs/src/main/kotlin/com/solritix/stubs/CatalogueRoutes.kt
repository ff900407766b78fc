// Stand-in for the app's REST server, for runs and tests: not part of the app.
// The catalogue (assets, products, creators) with likes, favourites, comments and downloads.
package com.solritix.stubs

internal fun catalogueRoutes() = listOf(
    Route("GET", "images/{file}") { picture(param("file")) },
    Route("GET", "assets") { listAssets() },
    Route("GET", "assets/{id}") { ok(assetJson(asset().also { it.viewCount++ })) },
    Route("POST", "assets/{id}/like") { mark(store.likes, Like(user().id, asset().id)); message("Liked") },
    Route("DELETE", "assets/{id}/like") { store.likes.remove(Like(user().id, asset().id)); message("Like removed") },
    Route("POST", "assets/{id}/favourite") { favourite(user(), asset().id, true); message("Added to favourites") },
    Route("DELETE", "assets/{id}/favourite") { favourite(user(), asset().id, false); message("Removed from favourites") },
    Route("POST", "assets/{id}/download") { downloadAsset() },
    Route("GET", "products") { listProducts() },
    Route("GET", "products/{slug}") { ok(mapOf("product" to productDetailJson(product()))) },
    Route("GET", "products/{slug}/comments") { productComments() },
    Route("POST", "products/{slug}/comments") { postComment() },
    Route("GET", "products/{slug}/likes") { productLikes(toggle = false) },
    Route("POST", "products/{slug}/likes") { productLikes(toggle = true) },
    Route("GET", "products/{slug}/favourites") { productFavourites(toggle = false) },
    Route("POST", "products/{slug}/favourites") { productFavourites(toggle = true) },
    Route("POST", "products/{slug}/download") { downloadProduct() },
    Route("GET", "creators") { listCreators() },
    Route("GET", "creators/{username}") { ok(mapOf("creator" to creatorJson(creator()))) },
    Route("GET", "creators/{username}/assets") { creatorAssets() },
    Route("GET", "trending") { trending(featured = false) },
    Route("GET", "featured") { trending(featured = true) },
    Route("GET", "me/favourites") { myFavourites() },
    Route("GET", "me/downloads") { myDownloads() },
)

internal fun Call.image(key: String) = "${base}images/$key.png"

private fun Call.picture(file: String): Reply {
    val bytes = server.picture(file.removeSuffix(".png")) ?: throw HttpError(404, "Image not found")
    return Reply(200, bytes = bytes, contentType = "image/png")
}

private fun Call.asset() = store.asset(param("id")) ?: throw HttpError(404, "Asset not found")
private fun Call.product() = store.product(param("slug")) ?: throw HttpError(404, "Product not found")
private fun Call.creator() = store.creator(param("username")) ?: throw HttpError(404, "Creator not found")

private fun <T> mark(list: MutableList<T>, entry: T) {
    if (entry !in list) list += entry
}

private fun Call.favourite(user: User, itemId: String, on: Boolean) {
    val existing = store.favourites.firstOrNull { it.userId == user.id && it.itemId == itemId }
    if (on && existing == null) store.favourites += Favourite(user.id, itemId, store.now())
    if (!on && existing != null) store.favourites -= existing
}

private fun Call.creatorJson(c: Creator): Map<String, Any?> {
    val own = store.assets.filter { it.creator == c }
    return mapOf(
        "id" to c.id, "displayName" to c.displayName, "username" to c.username, "bio" to c.bio,
        "avatarUrl" to image("${c.username}-avatar"), "coverImageUrl" to image("${c.username}-cover"),
        "tier" to c.tier, "status" to "APPROVED", "isVerified" to c.isVerified,
        "verifiedAt" to c.createdAt.takeIf { c.isVerified }, "websiteUrl" to c.websiteUrl,
        "twitterHandle" to c.twitterHandle, "instagramHandle" to c.instagramHandle,
        "totalDownloads" to own.sumOf { store.downloadCount(it.id, it.baseDownloads) },
        "totalLikes" to own.sumOf { store.likeCount(it.id, it.baseLikes) },
        "totalFollowers" to c.followers, "totalAssets" to own.size,
        "acceptsCommissions" to c.acceptsCommissions, "commissionInfo" to c.commissionInfo,
        "createdAt" to c.createdAt, "updatedAt" to c.createdAt, "isFollowing" to false,
    )
}

/** Nobody here is premium, so only FREE assets can be downloaded. */
private fun Call.assetJson(a: Asset): Map<String, Any?> {
    val user = userOrNull
    val preview = image("${a.slug}-2")
    return mapOf(
        "id" to a.id, "creatorId" to a.creator.id, "title" to a.title, "slug" to a.slug,
        "description" to a.description, "tags" to a.tags, "category" to a.category,
        "thumbnailUrl" to image("${a.slug}-1"), "previewUrl" to preview,
        "downloadUrl" to preview.takeIf { a.isFree }, "format" to "png",
        "sizeMB" to server.picture("${a.slug}-2")!!.size / 1_048_576.0, "width" to Png.WIDTH, "height" to Png.HEIGHT,
        "accessLevel" to a.accessLevel, "priceKES" to a.priceKES, "status" to "PUBLISHED",
        "moderationStatus" to "APPROVED", "isNsfw" to a.isNsfw, "isSpoiler" to a.isSpoiler,
        "requiresAgeConfirm" to a.requiresAgeConfirm,
        "downloadCount" to store.downloadCount(a.id, a.baseDownloads),
        "likeCount" to store.likeCount(a.id, a.baseLikes),
        "favouriteCount" to store.favouriteCount(a.id, a.baseFavourites),
        "viewCount" to a.viewCount, "version" to 1, "publishedAt" to a.createdAt, "createdAt" to a.createdAt,
        "updatedAt" to a.createdAt, "creator" to creatorJson(a.creator),
        "isLiked" to user?.let { Like(it.id, a.id) in store.likes },
        "isFavourited" to user?.let { u -> store.favourites.any { it.userId == u.id && it.itemId == a.id } },
        "canDownload" to a.isFree,
        "accessReason" to when (a.accessLevel) { "FREE" -> "FREE"; "PREMIUM" -> "PREMIUM_REQUIRED"; else -> "CREATOR_EXCLUSIVE" },
        "isFollowingCreator" to false,
    )
}

private fun Product.priceLabel() = when {
    requiresPremium -> "Premium"
    priceKES == 0.0 -> "Free"
    else -> "KES ${priceKES.toInt()}"
}

private fun Call.productImages(p: Product) = (1..p.imageCount).map { image("${p.slug}-$it") }

private fun Call.productListJson(p: Product) = mapOf(
    "id" to p.id, "slug" to p.slug, "title" to p.title, "category" to p.category, "price" to p.priceLabel(),
    "priceValueKES" to p.priceKES, "description" to p.description, "tags" to p.tags,
    "likes" to store.likeCount(p.id, p.baseLikes), "downloads" to store.downloadCount(p.id, p.baseDownloads),
    "createdAt" to p.createdAt, "previewImage" to image("${p.slug}-1"), "isFree" to p.isFree,
    "images" to productImages(p), "downloadType" to p.downloadType, "requiresPremium" to p.requiresPremium,
    "lipiaEligible" to (p.priceKES > 0), "isNsfw" to p.isNsfw, "isSpoiler" to p.isSpoiler,
    "requiresAgeConfirmation" to p.requiresAgeConfirmation,
)

private fun Call.productDetailJson(p: Product) = productListJson(p) + mapOf(
    "type" to p.type, "features" to p.features,
    "specs" to listOf(mapOf("label" to "Images", "value" to "${p.imageCount}"), mapOf("label" to "Type", "value" to p.type)),
    "favourites" to store.favouriteCount(p.id, p.baseFavourites),
    "comments" to store.comments.count { it.productId == p.id },
    "deviceSupport" to listOf("Android"), "updatedAt" to p.createdAt,
    "seller" to mapOf(
        "id" to p.seller.id, "displayName" to p.seller.displayName, "username" to p.seller.username,
        "avatarUrl" to image("${p.seller.username}-avatar"), "lipiaEnabled" to true,
    ),
    "digitalAssets" to if (p.type != "DIGITAL") emptyList() else listOf(mapOf(
        "id" to "dga-${p.slug}", "variant" to "original", "format" to "png",
        "sizeMB" to server.picture("${p.slug}-1")!!.size / 1_048_576.0,
        "downloadCount" to store.downloadCount(p.id, p.baseDownloads),
        "url" to image("${p.slug}-1").takeIf { !p.requiresPremium },
    )),
)

private fun matches(q: String?, vararg texts: String?) =
    q.isNullOrBlank() || texts.any { it != null && it.contains(q.trim(), ignoreCase = true) }

private fun hasTags(wanted: String?, tags: List<String>) =
    wanted.isNullOrBlank() || wanted.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        .all { w -> tags.any { it.equals(w, ignoreCase = true) } }

private fun Call.listAssets(): Reply {
    val q = query["query"]
    val nsfw = boolQuery("isNsfw")
    val found = store.assets.filter { a ->
        matches(q, a.title, a.description, a.creator.displayName, a.creator.username, *a.tags.toTypedArray()) &&
            query["category"].let { it == null || it.equals(a.category, ignoreCase = true) } &&
            query["accessLevel"].let { it == null || it.equals(a.accessLevel, ignoreCase = true) } &&
            query["creatorId"].let { it == null || it == a.creator.id } &&
            query["creatorUsername"].let { it == null || it.equals(a.creator.username, ignoreCase = true) } &&
            hasTags(query["tags"], a.tags) && (nsfw == null || nsfw == a.isNsfw)
    }
    val sorted = when (query["sortBy"]) {
        "popular" -> found.sortedByDescending { store.downloadCount(it.id, it.baseDownloads) }
        "likes" -> found.sortedByDescending { store.likeCount(it.id, it.baseLikes) }
        "oldest" -> found.sortedBy { it.createdAt }
        else -> found.sortedByDescending { it.createdAt }
    }
    val (items, pagination) = page(sorted)
    return ok(mapOf("items" to items.map { assetJson(it) }, "pagination" to pagination))
}

/** priceRange: free, paid, premium, MIN-MAX or MIN+ (KES). */
private fun priceFilter(range: String?): (Product) -> Boolean {
    if (range.isNullOrBlank()) return { true }
    val bounds = Regex("""(\d+)(?:-(\d+)|\+)""").matchEntire(range)
    return when {
        range == "free" -> { p -> p.isFree }
        range == "paid" -> { p -> p.priceKES > 0 }
        range == "premium" -> { p -> p.requiresPremium }
        bounds != null -> {
            val min = bounds.groupValues[1].toDouble()
            val max = bounds.groupValues[2].toDoubleOrNull() ?: Double.MAX_VALUE
            ({ p -> p.priceKES in min..max })
        }
        else -> throw HttpError(422, "priceRange must be free, paid, premium, MIN-MAX or MIN+")
    }
}

private fun Call.listProducts(): Reply {
    val q = query["q"]
    val price = priceFilter(query["priceRange"])
    val found = store.products.filter { p ->
        matches(q, p.title, p.description, p.seller.displayName, *p.tags.toTypedArray()) &&
            query["category"].let { it == null || it.equals(p.category, ignoreCase = true) } &&
            query["downloadType"].let { it == null || it.equals(p.downloadType, ignoreCase = true) } &&
            hasTags(query["tags"], p.tags) && price(p)
    }
    val sorted = when (query["sort"]) {
        "popular" -> found.sortedByDescending { store.likeCount(it.id, it.baseLikes) + store.downloadCount(it.id, it.baseDownloads) }
        "price-asc" -> found.sortedBy { it.priceKES }
        "price-desc" -> found.sortedByDescending { it.priceKES }
        else -> found.sortedByDescending { it.createdAt }
    }
    val (items, meta) = page(sorted, defaultSize = 12)
    return ok(mapOf(
        "items" to items.map { productListJson(it) }, "total" to sorted.size,
        "pagination" to mapOf(
            "page" to meta["page"], "pageSize" to meta["pageSize"], "totalPages" to meta["totalPages"],
            "hasNextPage" to meta["hasMore"], "hasPreviousPage" to meta["hasPrevious"],
        ),
    ))
}

private fun Call.commentJson(c: Comment) = mapOf("id" to c.id, "message" to c.message, "createdAt" to c.createdAt, "user" to c.userName)

private fun Call.productComments(): Reply {
    val p = product()
    return ok(mapOf("comments" to store.comments.filter { it.productId == p.id }.reversed().map { commentJson(it) }))
}

private fun Call.postComment(): Reply {
    val user = user()
    val p = product()
    if (required("userId") != user.id) throw HttpError(403, "You can only comment as yourself")
    val text = required("message", "Comment")
    if (text.length > 1000) throw HttpError(422, "Comment must be at most 1000 characters")
    val comment = Comment(store.nextId("cmt"), p.id, user.id, user.displayName, text, store.now())
    store.comments += comment
    return created(mapOf("comment" to commentJson(comment)))
}

private fun Call.productLikes(toggle: Boolean): Reply {
    val user = user()
    val p = product()
    val like = Like(user.id, p.id)
    if (toggle) { if (like in store.likes) store.likes -= like else store.likes += like }
    val data = mutableMapOf<String, Any?>("count" to store.likeCount(p.id, p.baseLikes), "hasLiked" to (like in store.likes))
    if (toggle) data["action"] = if (like in store.likes) "liked" else "unliked"
    return ok(mapOf("success" to true, "data" to data))
}

private fun Call.productFavourites(toggle: Boolean): Reply {
    val user = user()
    val p = product()
    fun isFavourite() = store.favourites.any { it.userId == user.id && it.itemId == p.id }
    if (toggle) favourite(user, p.id, !isFavourite())
    val data = mutableMapOf<String, Any?>("count" to store.favouriteCount(p.id, p.baseFavourites), "isFavourite" to isFavourite())
    if (toggle) data["action"] = if (isFavourite()) "added" else "removed"
    return ok(mapOf("success" to true, "data" to data))
}

private fun Call.downloadAsset(): Reply {
    val user = user()
    val a = asset()
    if (!a.isFree) throw HttpError(403, "This wallpaper needs a premium subscription")
    store.downloads += Download(store.nextId("dl"), user.id, a.id, store.now())
    return message("Download recorded")
}

private fun Call.downloadProduct(): Reply {
    val user = user()
    val p = product()
    if (p.requiresPremium) throw HttpError(403, "This item needs a premium subscription")
    store.downloads += Download(store.nextId("dl"), user.id, p.id, store.now())
    return message("Download recorded")
}

private fun Call.listCreators(): Reply {
    val verified = boolQuery("isVerified")
    val found = store.creators.filter { c ->
        matches(query["query"], c.displayName, c.username, c.bio) &&
            query["tier"].let { it == null || it.equals(c.tier, ignoreCase = true) } &&
            (verified == null || verified == c.isVerified)
    }
    val sorted = when (query["sortBy"]) {
        "recent" -> found.sortedByDescending { it.createdAt }
        "name" -> found.sortedBy { it.displayName }
        else -> found.sortedByDescending { it.followers }
    }
    val (items, pagination) = page(sorted)
    return ok(mapOf("items" to items.map { creatorJson(it) }, "pagination" to pagination))
}

private fun Call.creatorAssets(): Reply {
    val c = creator()
    val (items, pagination) = page(store.assets.filter { it.creator == c }.sortedByDescending { it.createdAt })
    return ok(mapOf(
        "assets" to items.map { a ->
            mapOf(
                "id" to a.id, "title" to a.title, "slug" to a.slug, "thumbnailUrl" to image("${a.slug}-1"),
                "previewUrl" to image("${a.slug}-2"), "accessLevel" to a.accessLevel, "isNsfw" to a.isNsfw,
                "category" to a.category, "downloadCount" to store.downloadCount(a.id, a.baseDownloads),
                "likeCount" to store.likeCount(a.id, a.baseLikes),
            )
        },
        "pagination" to pagination,
    ))
}

/** trending: ranked by views, likes and downloads; featured: the seed's featured picks. type: all, assets or creators. */
private fun Call.trending(featured: Boolean): Reply {
    val type = query["type"] ?: "all"
    val limit = intQuery("limit", 10)
    fun score(a: Asset) = a.viewCount + 2.0 * store.likeCount(a.id, a.baseLikes) + 3.0 * store.downloadCount(a.id, a.baseDownloads)
    val assets = store.assets
        .filter { (!featured || it.featured) && query["category"].let { c -> c == null || c.equals(it.category, ignoreCase = true) } }
        .sortedByDescending { score(it) }.take(limit)
    val creators = store.creators.filter { !featured || it.featured }
        .sortedByDescending { c -> store.assets.filter { it.creator == c }.sumOf { store.likeCount(it.id, it.baseLikes) } }.take(limit)
    val answer = mutableMapOf<String, Any?>()
    if (type == "all" || type == "assets") answer["assets"] = assets.mapIndexed { i, a ->
        mapOf(
            "id" to a.id, "title" to a.title, "description" to a.description, "thumbnailUrl" to image("${a.slug}-1"),
            "previewUrl" to image("${a.slug}-2"), "category" to a.category, "accessLevel" to a.accessLevel,
            "isNsfw" to a.isNsfw, "downloadCount" to store.downloadCount(a.id, a.baseDownloads),
            "likeCount" to store.likeCount(a.id, a.baseLikes), "viewCount" to a.viewCount, "tags" to a.tags,
            "createdAt" to a.createdAt, "trendingScore" to score(a), "trendingRank" to i + 1,
            "creator" to mapOf(
                "id" to a.creator.id, "displayName" to a.creator.displayName, "username" to a.creator.username,
                "avatarUrl" to image("${a.creator.username}-avatar"), "isVerified" to a.creator.isVerified,
            ),
        )
    }
    if (type == "all" || type == "creators") answer["creators"] = creators.map { creatorJson(it) }
    if (type == "all" || type == "collections") answer["collections"] = emptyList<Any>()
    return ok(answer)
}

private fun categoryEnum(category: String) = category.uppercase().replace('-', '_')

private fun Call.myFavourites(): Reply {
    val user = user()
    val mine = store.favourites.filter { it.userId == user.id }.reversed().mapNotNull { f ->
        store.assets.firstOrNull { it.id == f.itemId }?.let { a ->
            mapOf(
                "id" to a.id, "slug" to a.slug, "title" to a.title, "category" to a.category,
                "previewImage" to image("${a.slug}-1"), "favouritesCount" to store.favouriteCount(a.id, a.baseFavourites),
                "favouritedAt" to f.at, "isFree" to a.isFree, "priceKES" to a.priceKES,
            )
        } ?: store.products.firstOrNull { it.id == f.itemId }?.let { p ->
            mapOf(
                "id" to p.id, "slug" to p.slug, "title" to p.title, "category" to categoryEnum(p.category),
                "previewImage" to image("${p.slug}-1"), "favouritesCount" to store.favouriteCount(p.id, p.baseFavourites),
                "favouritedAt" to f.at, "isFree" to p.isFree, "priceKES" to p.priceKES,
            )
        }
    }
    val (items, meta) = page(mine, pageSizeKey = "pageSize")
    return ok(mapOf(
        "success" to true,
        "data" to mapOf(
            "favourites" to items, "total" to mine.size, "page" to meta["page"], "pageSize" to meta["pageSize"],
            "hasMore" to meta["hasMore"],
        ),
    ))
}

private fun Call.myDownloads(): Reply {
    val user = user()
    return ok(mapOf("downloads" to store.downloads.filter { it.userId == user.id }.reversed().mapNotNull { d ->
        val asset = store.assets.firstOrNull { it.id == d.itemId }
        val product = store.products.firstOrNull { it.id == d.itemId }
        val slug = asset?.slug ?: product?.slug ?: return@mapNotNull null
        val file = if (asset != null) "$slug-2" else "$slug-1"
        mapOf(
            "id" to d.id, "createdAt" to d.createdAt, "isFree" to (asset?.isFree ?: product!!.isFree),
            "asset" to mapOf(
                "id" to (asset?.id ?: "dga-$slug"), "url" to image(file), "format" to "png",
                "sizeMB" to server.picture(file)!!.size / 1_048_576.0,
            ),
            "product" to mapOf(
                "id" to (asset?.id ?: product!!.id), "slug" to slug, "title" to (asset?.title ?: product!!.title),
                "category" to (asset?.category ?: categoryEnum(product!!.category)), "previewImage" to image("$slug-1"),
            ),
        )
    }))
}
