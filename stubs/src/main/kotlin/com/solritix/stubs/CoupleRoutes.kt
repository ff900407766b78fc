// Stand-in for the app's REST server, for runs and tests: not part of the app.
// A couple's shared space: members, wallpapers, the active wallpaper, memories, uploads, collections.
package com.solritix.stubs

import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeParseException

private const val CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
private val SWITCH_MODES = listOf("MANUAL", "TIME_BASED", "MEMORY_BASED")
private val CONTENT_TYPES = listOf("MOVIE", "CAR", "SONG", "PLACE", "BOOK", "WISHLIST", "CUSTOM")
private const val MAX_UPLOAD_BYTES = 20L * 1024 * 1024
private const val MAX_FILES_PER_UPLOAD = 3

internal fun coupleRoutes() = listOf(
    Route("GET", "couple") { ok(mapOf("couple" to coupleJson(store.coupleOf(user().id) ?: throw HttpError(404, "You are not in a couple")))) },
    Route("POST", "couple") { createCouple() },
    Route("POST", "couple/join") { joinCouple() },
    Route("POST", "couple/exit") { exitCouple() },
    Route("POST", "couple/dissolve") { dissolveCouple() },
    Route("GET", "couple/{coupleId}/wallpapers") { listWallpapers() },
    Route("POST", "couple/{coupleId}/wallpapers") { addWallpaper() },
    Route("PATCH", "couple/{coupleId}/wallpapers/{wallpaperId}") { updateWallpaper() },
    Route("DELETE", "couple/{coupleId}/wallpapers/{wallpaperId}") { archiveWallpaper() },
    Route("GET", "couple/{coupleId}/active") { ok(mapOf("activeState" to member().couple.active?.let { activeJson(it) })) },
    Route("PUT", "couple/{coupleId}/active") { setActive() },
    Route("GET", "couple/{coupleId}/memories") { listMemories() },
    Route("POST", "couple/{coupleId}/memories") { createMemory() },
    Route("POST", "couple/{coupleId}/memories/upload") { upload() },
    Route("DELETE", "couple/{coupleId}/memories/{memoryId}") { deleteMemory() },
    Route("GET", "couple/{coupleId}/collections") { listCollections() },
    Route("POST", "couple/{coupleId}/collections") { createCollection() },
    Route("DELETE", "couple/{coupleId}/collections/{collectionId}") { collection().isArchived = true; message("Collection archived") },
    Route("GET", "couple/{coupleId}/collections/{collectionId}/items") { listItems() },
    Route("POST", "couple/{coupleId}/collections/{collectionId}/items") { addItem() },
    Route("DELETE", "couple/{coupleId}/collections/{collectionId}/items/{itemId}") { archiveItem() },
    Route("GET", "uploads/{coupleId}/{file}") { servedUpload() },
)

private class Membership(val user: User, val couple: Couple)

/** The signed-in user as an active member of the couple in the path: else 401, 404 or 403. */
private fun Call.member(): Membership {
    val user = user()
    val couple = store.couples.firstOrNull { it.id == param("coupleId") && it.status == "ACTIVE" }
        ?: throw HttpError(404, "Couple not found")
    if (couple.activeMembers.none { it.userId == user.id }) throw HttpError(403, "You are not a member of this couple")
    return Membership(user, couple)
}

private fun Call.userRef(id: String): Map<String, Any?> {
    val u = store.user(id) ?: return mapOf("id" to id)
    return mapOf("id" to u.id, "email" to u.email, "profile" to mapOf("displayName" to u.displayName, "avatarUrl" to u.profile["avatarUrl"]))
}

private fun Call.memberJson(m: Member) =
    mapOf("id" to m.id, "role" to m.role, "status" to m.status, "joinedAt" to m.joinedAt, "user" to userRef(m.userId))

private fun Call.coupleJson(c: Couple) = mapOf(
    "id" to c.id, "name" to c.name, "emoji" to c.emoji, "status" to c.status, "inviteCode" to c.inviteCode,
    "createdAt" to c.createdAt, "members" to c.activeMembers.map { memberJson(it) },
)

private fun Call.createCouple(): Reply {
    val user = user()
    if (store.coupleOf(user.id) != null) throw HttpError(409, "You are already in a couple")
    var code: String
    do code = (1..8).map { CODE_CHARS.random() }.joinToString("") while (store.couples.any { it.inviteCode == code })
    val couple = Couple(store.nextId("cpl"), str("name")?.trim()?.ifEmpty { null }, str("emoji")?.trim()?.ifEmpty { null }, code, store.now())
    couple.members += Member(store.nextId("mbr"), user.id, "OWNER", couple.createdAt)
    store.couples += couple
    return created(mapOf("couple" to coupleJson(couple)))
}

private fun Call.joinCouple(): Reply {
    val user = user()
    val code = required("inviteCode", "Invite code").uppercase()
    if (!Regex("[A-Z0-9]{6,8}").matches(code)) throw HttpError(422, "An invite code has 6 to 8 letters and digits")
    val couple = store.couples.firstOrNull { it.inviteCode == code && it.status == "ACTIVE" }
        ?: throw HttpError(404, "No couple has this invite code")
    val current = store.coupleOf(user.id)
    if (current != null) throw HttpError(409, if (current == couple) "You are already in this couple" else "You are already in a couple")
    if (couple.activeMembers.size >= 2) throw HttpError(409, "This couple already has two members")
    val member = Member(store.nextId("mbr"), user.id, "MEMBER", store.now())
    couple.members += member
    return ok(mapOf("couple" to coupleJson(couple), "membership" to memberJson(member)))
}

private fun Call.exitCouple(): Reply {
    val user = user()
    val couple = store.coupleOf(user.id) ?: throw HttpError(404, "You are not in a couple")
    val member = couple.activeMembers.first { it.userId == user.id }
    if (member.role == "OWNER") throw HttpError(422, "The owner cannot leave the couple: dissolve it instead")
    member.status = "LEFT"
    return message("You have left the couple")
}

private fun Call.dissolveCouple(): Reply {
    val user = user()
    val couple = store.coupleOf(user.id) ?: throw HttpError(404, "You are not in a couple")
    if (couple.activeMembers.first { it.userId == user.id }.role != "OWNER") throw HttpError(403, "Only the owner can dissolve the couple")
    couple.status = "DISSOLVED"
    couple.members.forEach { it.status = "LEFT" }
    return message("Couple dissolved")
}

// ── Wallpapers ─────────────────────────────────────────────────────────────────────────────────

private fun Call.httpUrl(value: String, key: String): String {
    if (!value.startsWith("http://") && !value.startsWith("https://")) throw HttpError(422, "$key must be an http(s) URL")
    return value
}

private fun Call.wallpaper(couple: Couple) = store.wallpapers.firstOrNull {
    it.id == param("wallpaperId") && it.coupleId == couple.id && !it.isArchived
} ?: throw HttpError(404, "Wallpaper not found")

private fun Call.liveWallpapers(couple: Couple) = store.wallpapers.filter { it.coupleId == couple.id && !it.isArchived }

/** Nobody here is premium: every couple has the free limit. */
private fun Call.tierJson(couple: Couple): Map<String, Any?> {
    val count = liveWallpapers(couple).size
    return mapOf(
        "isPremium" to false, "wallpaperLimit" to FREE_WALLPAPER_LIMIT, "currentCount" to count,
        "canAddMore" to (count < FREE_WALLPAPER_LIMIT), "remainingSlots" to maxOf(0, FREE_WALLPAPER_LIMIT - count),
    )
}

private fun versionJson(v: WallpaperVersion) = mapOf(
    "id" to v.id, "versionNumber" to v.number, "imageUrl" to v.imageUrl, "thumbnailUrl" to v.thumbnailUrl,
    "width" to v.width, "height" to v.height, "fileSizeMB" to v.fileSizeMB, "metadata" to v.metadata,
    "createdBy" to v.createdBy, "createdAt" to v.createdAt,
)

private fun wallpaperJson(w: Wallpaper) = mapOf(
    "id" to w.id, "coupleId" to w.coupleId, "label" to w.label, "source" to w.source, "appAssetKey" to w.appAssetKey,
    "isArchived" to w.isArchived, "createdAt" to w.createdAt, "updatedAt" to w.updatedAt, "addedBy" to w.addedBy,
    "images" to w.images, "defaultImage" to w.defaultImage, "isPremium" to w.isPremium,
    "subscriptionRequired" to w.isPremium, "userCanAccess" to !w.isPremium, "imageCount" to w.images.size,
    "currentVersion" to versionJson(w.versions.last()),
    "versionHistory" to w.versions.map { versionJson(it) + ("isDefault" to (it.imageUrl == w.defaultImage)) },
)

private fun Call.listWallpapers(): Reply {
    val couple = member().couple
    val premium = boolQuery("isPremium")
    val live = liveWallpapers(couple).filter { premium == null || it.isPremium == premium }
    val (items, pagination) = page(if (query["sort"] == "oldest") live else live.reversed())
    return ok(mapOf("wallpapers" to items.map { wallpaperJson(it) }, "pagination" to pagination, "tier" to tierJson(couple)))
}

private fun Call.newVersion(w: Wallpaper, imageUrl: String, userId: String) {
    w.versions += WallpaperVersion(
        store.nextId("wpv"), w.versions.size + 1, imageUrl, str("thumbnailUrl")?.let { httpUrl(it, "thumbnailUrl") },
        int("width"), int("height"), double("fileSizeMB"), body["metadata"], userId, store.now(),
    )
}

private fun Call.addWallpaper(): Reply {
    val (user, couple) = member().let { it.user to it.couple }
    val imageUrl = httpUrl(required("imageUrl"), "imageUrl")
    val images = strings("images")?.onEach { httpUrl(it, "images") } ?: emptyList()
    val source = str("source") ?: "USER_UPLOADED"
    if (source !in listOf("USER_UPLOADED", "APP_PROVIDED")) throw HttpError(422, "source must be USER_UPLOADED or APP_PROVIDED")
    if (liveWallpapers(couple).size >= FREE_WALLPAPER_LIMIT) {
        throw HttpError(422, "You've reached the Free wallpaper limit ($FREE_WALLPAPER_LIMIT). Upgrade to Premium to add more.")
    }
    val w = Wallpaper(store.nextId("wp"), couple.id, user.id, store.now(), str("label"), source, str("appAssetKey"), bool("isPremium") ?: false)
    w.images += (listOf(imageUrl) + images).distinct()
    w.defaultImage = imageUrl
    newVersion(w, imageUrl, user.id)
    store.wallpapers += w
    return created(mapOf("wallpaper" to wallpaperJson(w)))
}

private fun Call.updateWallpaper(): Reply {
    val m = member()
    val w = wallpaper(m.couple)
    val imageUrl = httpUrl(required("imageUrl"), "imageUrl")
    if ("label" in body) w.label = str("label")
    strings("images")?.let { images ->
        if (images.isEmpty()) throw HttpError(422, "images must not be empty")
        images.forEach { httpUrl(it, "images") }
        w.images.clear()
        w.images += images.distinct()
    }
    str("defaultImage")?.let {
        if (it !in w.images) throw HttpError(422, "defaultImage must be one of the wallpaper's images")
        w.defaultImage = it
    }
    if (w.defaultImage !in w.images) w.defaultImage = w.images.first()
    bool("isPremium")?.let { w.isPremium = it }
    if (imageUrl != w.versions.last().imageUrl) newVersion(w, imageUrl, m.user.id)
    w.updatedAt = store.now()
    return ok(mapOf("wallpaper" to wallpaperJson(w)))
}

private fun Call.archiveWallpaper(): Reply {
    val couple = member().couple
    val w = wallpaper(couple)
    w.isArchived = true
    w.updatedAt = store.now()
    couple.active?.takeIf { it.wallpaperId == w.id }?.wallpaperId = null
    return message("Wallpaper archived")
}

private fun Call.activeJson(a: ActiveState) = mapOf(
    "id" to a.id, "coupleId" to a.coupleId, "activeWallpaperId" to a.wallpaperId, "switchMode" to a.switchMode,
    "scheduleConfig" to a.scheduleConfig, "lastSwitchedAt" to a.lastSwitchedAt, "lastSwitchedBy" to a.lastSwitchedBy,
    "activeWallpaper" to store.wallpapers.firstOrNull { it.id == a.wallpaperId }?.let { wallpaperJson(it) },
)

private fun Call.setActive(): Reply {
    val m = member()
    val wallpaperId = str("wallpaperId")
    if (wallpaperId != null && liveWallpapers(m.couple).none { it.id == wallpaperId }) throw HttpError(404, "Wallpaper not found")
    val mode = str("switchMode")
    if (mode != null && mode !in SWITCH_MODES) throw HttpError(422, "switchMode must be one of ${SWITCH_MODES.joinToString()}")
    val active = m.couple.active ?: ActiveState(store.nextId("act"), m.couple.id).also { m.couple.active = it }
    if (wallpaperId != null) active.wallpaperId = wallpaperId
    if (mode != null) active.switchMode = mode
    active.scheduleConfig = body["scheduleConfig"]
    active.lastSwitchedAt = store.now()
    active.lastSwitchedBy = m.user.id
    return ok(mapOf("activeState" to activeJson(active)))
}

// ── Memories and uploads ───────────────────────────────────────────────────────────────────────

private fun Call.memoryJson(mem: Memory): Map<String, Any?> {
    val linked = store.wallpapers.firstOrNull { it.id == mem.linkedWallpaperId }
    return mapOf(
        "id" to mem.id, "coupleId" to mem.coupleId, "type" to mem.type, "title" to mem.title,
        "description" to mem.description, "mediaUrl" to mem.mediaUrl, "thumbnailUrl" to mem.thumbnailUrl,
        "imageUrl" to (mem.images.firstOrNull() ?: mem.mediaUrl), "images" to mem.images, "memoryDate" to mem.memoryDate,
        "metadata" to mem.metadata, "createdAt" to mem.createdAt, "createdBy" to userRef(mem.createdBy),
        "linkedWallpaperId" to mem.linkedWallpaperId,
        "linkedWallpaper" to linked?.let {
            mapOf("id" to it.id, "label" to it.label, "defaultImage" to it.defaultImage, "images" to it.images, "imageCount" to it.images.size)
        },
    )
}

private fun Call.listMemories(): Reply {
    val couple = member().couple
    return ok(mapOf("memories" to store.memories.filter { it.coupleId == couple.id }.reversed().map { memoryJson(it) }))
}

private fun Call.createMemory(): Reply {
    val m = member()
    val type = required("type", "Type")
    val title = required("title", "Title")
    val images = strings("images")?.onEach { httpUrl(it, "images") } ?: emptyList()
    if (images.size > FREE_MEMORY_IMAGES) throw HttpError(422, "A memory can have at most $FREE_MEMORY_IMAGES images on the free plan")
    val date = str("memoryDate")?.also {
        try { LocalDate.parse(it) } catch (e: DateTimeParseException) { throw HttpError(422, "memoryDate must be yyyy-MM-dd") }
    }
    val linked = str("linkedWallpaperId")
    if (linked != null && liveWallpapers(m.couple).none { it.id == linked }) throw HttpError(422, "Linked wallpaper not found")
    val memory = Memory(
        store.nextId("mem"), m.couple.id, type, title, str("description"), str("mediaUrl"),
        str("thumbnailUrl") ?: images.firstOrNull(), images, date, body["metadata"], m.user.id, store.now(), linked,
    )
    store.memories += memory
    return created(mapOf("memory" to memoryJson(memory)))
}

private fun Call.deleteMemory(): Reply {
    val couple = member().couple
    val memory = store.memories.firstOrNull { it.id == param("memoryId") && it.coupleId == couple.id }
        ?: throw HttpError(404, "Memory not found")
    store.memories -= memory
    return message("Memory deleted")
}

/** Multipart part "files" (one or more, at most 3): each stored under the data folder and served back. */
private fun Call.upload(): Reply {
    val m = member()
    val files = multipart().filter { it.name == "files" && it.fileName != null }
    if (files.isEmpty()) throw HttpError(400, "No files uploaded: send them in the multipart field \"files\"")
    if (files.size > MAX_FILES_PER_UPLOAD) throw HttpError(400, "At most $MAX_FILES_PER_UPLOAD files per upload")
    if (files.any { it.bytes.size > MAX_UPLOAD_BYTES }) throw HttpError(413, "Each image must be at most 20 MB")
    val folder = File(server.dataDir, "uploads/${m.couple.id}").apply { mkdirs() }
    val stored = files.map { part ->
        val ext = part.fileName!!.substringAfterLast('.', "").lowercase().takeIf { it in listOf("jpg", "jpeg", "png", "webp", "gif") }
            ?: part.contentType?.substringAfter("image/", "")?.takeIf { it in listOf("png", "webp", "gif") } ?: "jpg"
        val id = store.nextId("upl")
        val file = File(folder, "$id.$ext").apply { writeBytes(part.bytes) }
        Upload(id, m.couple.id, m.user.id, part.fileName, file, "${base}uploads/${m.couple.id}/${file.name}",
            part.contentType ?: "image/$ext", file.length(), store.now()).also { store.uploads += it }
    }
    return created(mapOf(
        "urls" to stored.map { it.url },
        "uploads" to stored.map {
            mapOf("url" to it.url, "publicId" to it.id, "format" to it.file.extension, "sizeMB" to it.size / 1_048_576.0)
        },
    ))
}

private fun Call.servedUpload(): Reply {
    val upload = store.uploads.firstOrNull { it.coupleId == param("coupleId") && it.file.name == param("file") }
        ?: throw HttpError(404, "File not found")
    val type = when (upload.file.extension) { "png" -> "image/png"; "webp" -> "image/webp"; "gif" -> "image/gif"; else -> "image/jpeg" }
    return Reply(200, bytes = upload.file.readBytes(), contentType = type)
}

// ── Shared collections and their items ─────────────────────────────────────────────────────────

private fun Call.collection(): SharedCollection {
    val couple = member().couple
    return store.collections.firstOrNull { it.id == param("collectionId") && it.coupleId == couple.id && !it.isArchived }
        ?: throw HttpError(404, "Collection not found")
}

private fun Call.collectionJson(c: SharedCollection) = mapOf(
    "id" to c.id, "coupleId" to c.coupleId, "contentType" to c.contentType, "title" to c.title,
    "description" to c.description, "emoji" to c.emoji, "isArchived" to c.isArchived, "createdAt" to c.createdAt,
    "createdBy" to userRef(c.createdBy),
    "_count" to mapOf("items" to store.items.count { it.collectionId == c.id && !it.isArchived }),
)

private fun Call.listCollections(): Reply {
    val couple = member().couple
    return ok(mapOf("collections" to store.collections.filter { it.coupleId == couple.id && !it.isArchived }.map { collectionJson(it) }))
}

private fun Call.createCollection(): Reply {
    val m = member()
    val type = required("contentType", "Content type").uppercase()
    if (type !in CONTENT_TYPES) throw HttpError(422, "contentType must be one of ${CONTENT_TYPES.joinToString()}")
    val c = SharedCollection(
        store.nextId("col"), m.couple.id, type, required("title", "Title"), str("description")?.trim()?.ifEmpty { null },
        str("emoji")?.trim()?.ifEmpty { null }, m.user.id, store.now(),
    )
    store.collections += c
    return created(mapOf("collection" to collectionJson(c)))
}

private fun Call.itemJson(i: SharedItem) = mapOf(
    "id" to i.id, "collectionId" to i.collectionId, "title" to i.title, "subtitle" to i.subtitle,
    "imageUrl" to i.imageUrl, "externalUrl" to i.externalUrl, "note" to i.note, "rating" to i.rating,
    "metadata" to i.metadata, "isArchived" to i.isArchived, "position" to i.position, "createdAt" to i.createdAt,
    "addedBy" to userRef(i.addedBy),
)

private fun Call.listItems(): Reply {
    val c = collection()
    return ok(mapOf("items" to store.items.filter { it.collectionId == c.id && !it.isArchived }.sortedBy { it.position }.map { itemJson(it) }))
}

private fun Call.addItem(): Reply {
    val c = collection()
    val title = required("title", "Title")
    val rating = int("rating")
    if (rating != null && rating !in 1..5) throw HttpError(422, "rating must be from 1 to 5")
    val item = SharedItem(
        store.nextId("itm"), c.id, title, str("subtitle"), str("imageUrl"), str("externalUrl"), str("note"), rating,
        body["data"], store.items.count { it.collectionId == c.id }, user().id, store.now(),
    )
    store.items += item
    return created(mapOf("item" to itemJson(item)))
}

private fun Call.archiveItem(): Reply {
    val c = collection()
    val item = store.items.firstOrNull { it.id == param("itemId") && it.collectionId == c.id && !it.isArchived }
        ?: throw HttpError(404, "Item not found")
    item.isArchived = true
    return message("Item archived")
}
