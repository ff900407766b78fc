/*
 * Keeps a local database cache of a couple's shared data in step with the remote API. Most methods
 * that change data call the API through safeApiCall first. Only on ApiResult.Success do they write
 * the server's returned object to CoupleDao or trigger a re-fetch, and they pass Error and
 * Exception results back unchanged. Reads are split: fetch methods refresh the cache from the
 * server, while observe methods return DAO Flows for callers to collect. Loading or joining a
 * couple also starts three background jobs on the repository's own scope that fill in wallpapers,
 * memories and collections. Offline mutations are only queued, counted and cleaned up here, never
 * sent.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.local.SubscriptionManager
import com.solritix.app.data.local.db.CachedCoupleCollectionEntity
import com.solritix.app.data.local.db.CachedCoupleCollectionItemEntity
import com.solritix.app.data.local.db.CachedCoupleEntity
import com.solritix.app.data.local.db.CachedCoupleMemoryEntity
import com.solritix.app.data.local.db.CachedCoupleWallpaperEntity
import com.solritix.app.data.local.db.CoupleDao
import com.solritix.app.data.local.db.OfflineMutationEntity
import com.solritix.app.data.model.ActiveContentState
import com.solritix.app.data.model.ActiveWallpaperState
import com.solritix.app.data.model.Couple
import com.solritix.app.data.model.CoupleMember
import com.solritix.app.data.model.CoupleMemory
import com.solritix.app.data.model.CoupleSharedCollection
import com.solritix.app.data.model.CoupleSharedItem
import com.solritix.app.data.model.CoupledWallpaper
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.api.HertzApi
import com.solritix.app.data.remote.dto.AddCoupleWallpaperRequest
import com.solritix.app.data.remote.dto.AddCoupleCollectionItemRequest
import com.solritix.app.data.remote.dto.CoupleAuditResponse
import com.solritix.app.data.remote.dto.CreateCoupleCollectionRequest
import com.solritix.app.data.remote.dto.CreateCoupleMemoryRequest
import com.solritix.app.data.remote.dto.CreateCoupleRequest
import com.solritix.app.data.remote.dto.JoinCoupleRequest
import com.solritix.app.data.remote.dto.PaginationMeta
import com.solritix.app.data.remote.dto.SetActiveContentRequest
import com.solritix.app.data.remote.dto.SetActiveWallpaperRequest
import com.solritix.app.data.remote.dto.UpdateCoupleCollectionRequest
import com.solritix.app.data.remote.dto.UpdateCoupleMemoryRequest
import com.solritix.app.data.remote.dto.UpdateCoupleWallpaperRequest
import com.solritix.app.data.remote.dto.UpdateCoupleCollectionItemRequest
import com.solritix.app.data.remote.dto.WallpaperTierInfo
import com.solritix.app.data.remote.safeApiCall
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import timber.log.Timber

@Singleton
class CoupleRepository @Inject constructor(
    internal val api: HertzApi,
    private val coupleDao: CoupleDao,
    private val subscriptionManager: SubscriptionManager,
    private val moshi: Moshi
) {
    /**
     * Background scope for the content-cache jobs. SupervisorJob stops a failure in one launched
     * job from cancelling its siblings, and Dispatchers.IO keeps the network and DAO work off the
     * main thread. The shown code never cancels this scope, so launched jobs outlive the call that
     * started them.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Refresh subscription status from API and update local cache.
     */
    suspend fun refreshSubscriptionStatus(): ApiResult<Boolean> {
        // The subscription endpoint is wrapped like every other call, so network or parse failures
        // come back as an ApiResult rather than being thrown.
        val result = safeApiCall(moshi) { api.getSubscriptionStatus() }
        if (result is ApiResult.Success) {
            // The status is stored in SubscriptionManager before returning. When the response has
            // no subscription object, every plan field is passed as null, while isPremiumActive is
            // still taken from the response.
            subscriptionManager.updateStatus(
                isPremiumActive = result.data.isPremiumActive,
                planSlug = result.data.subscription?.planSlug,
                planName = result.data.subscription?.planName,
                interval = result.data.subscription?.interval,
                expiresAt = result.data.subscription?.currentPeriodEnd
            )
        }
        // Only the premium flag reaches the caller. Error and Exception results are returned as
        // they came from safeApiCall.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.isPremiumActive)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    /**
     * Fetch couple from API and cache locally.
     */
    suspend fun fetchCouple(): ApiResult<Couple?> {
        val result = safeApiCall(moshi) { api.getCouple() }
        // An Error or Exception skips both branches below, so a failed request leaves whatever
        // couple is already cached.
        if (result is ApiResult.Success) {
            val couple = result.data.couple
            if (couple != null) {
                // The couple row is written before the content jobs start.
                // fetchAndCacheCoupleContent returns without waiting for them, so observers see
                // the couple before its wallpapers, memories and collections arrive.
                coupleDao.insertCouple(couple.toCacheEntity())
                // Cache the couple's content as well
                fetchAndCacheCoupleContent(couple.id)
            } else {
                // A successful response with no couple clears only the cached couple rows.
                // Wallpapers, memories and collections are removed only by clearAllCoupleData in
                // exitCouple and dissolveCouple.
                coupleDao.clearCouples()
            }
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.couple)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    /**
     * Observe cached couple.
     */
    fun observeCouple(): Flow<CachedCoupleEntity?> {
        // Returns the DAO's Flow directly; it is typed nullable, so collectors must handle the
        // case where no couple is cached.
        return coupleDao.getActiveCouple()
    }

    /**
     * Get the cached couple once.
     */
    suspend fun getCachedCouple(): CachedCoupleEntity? {
        // One-shot read of the same cached couple, for callers that need a value now rather than a
        // stream.
        return coupleDao.getActiveCoupleSync()
    }

    /**
     * Create a new couple and cache it locally.
     */
    suspend fun createCouple(name: String?, emoji: String?): ApiResult<Couple> {
        val result = safeApiCall(moshi) {
            // The name and emoji are forwarded as given, and either may be null.
            api.createCouple(CreateCoupleRequest(name, emoji))
        }
        if (result is ApiResult.Success) {
            val couple = result.data.couple
            // Only the couple row is cached here. Unlike fetchCouple and joinCouple, no content
            // jobs are started.
            coupleDao.insertCouple(couple.toCacheEntity())
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.couple)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    // Joins a couple by invite code; on success caches the couple and then its content.
    suspend fun joinCouple(inviteCode: String): ApiResult<Couple> {
        val result = safeApiCall(moshi) {
            // The code is uppercased with Kotlin's locale-independent uppercase(), so "ab12cd" is
            // sent as "AB12CD". Users can therefore type it in any case.
            api.joinCouple(JoinCoupleRequest(inviteCode.uppercase()))
        }
        if (result is ApiResult.Success) {
            coupleDao.insertCouple(result.data.couple.toCacheEntity())
            // Runs only after the couple row is cached, and returns once the background jobs are
            // launched.
            fetchAndCacheCoupleContent(result.data.couple.id)
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.couple)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    /**
     * After joining → fetch and cache wallpapers, memories, collections
     */
    private suspend fun fetchAndCacheCoupleContent(coupleId: String) {
        // Each launch returns at once, so this function finishes before any request completes. The
        // three jobs run side by side on scope and succeed or fail independently of each other and
        // of the caller.
        scope.launch {
            try {
                // First page of up to 50 wallpapers
                api.getCoupleWallpapers(coupleId, 1, 50).let { response ->
                    if (response.isSuccessful) {
                        // These jobs call the API directly rather than through safeApiCall. A
                        // non-successful status, an empty body or a null wallpapers list leaves
                        // the old cache in place, and thrown exceptions are only logged through
                        // Timber. Old rows are cleared only once a list is in hand.
                        response.body()?.let { body ->
                            body.wallpapers?.let { wallpapers ->
                                coupleDao.clearWallpapers(coupleId)
                                coupleDao.insertWallpapers(
                                    wallpapers.map { it.toCacheEntity(coupleId) }
                                )
                            }
                        }
                    }
                }
            } catch (e: Exception) { Timber.e(e, "Failed to fetch wallpapers after join") }
        }
        scope.launch {
            try {
                // Same clear-then-insert rule as the wallpapers: the cached memories are replaced
                // only when the body holds a non-null list.
                api.getCoupleMemories(coupleId).let { response ->
                    if (response.isSuccessful) {
                        val memories = response.body()?.memories
                        if (memories != null) {
                            coupleDao.clearMemories(coupleId)
                            coupleDao.insertMemories(memories.map { it.toCacheEntity(coupleId) })
                        }
                    }
                }
            } catch (e: Exception) { Timber.e(e, "Failed to fetch memories after join") }
        }
        scope.launch {
            try {
                // Collections follow the same rule. Items inside each collection are not fetched
                // here; fetchCollectionItems loads them separately.
                api.getCoupleCollections(coupleId).let { response ->
                    if (response.isSuccessful) {
                        val cols = response.body()?.collections
                        if (cols != null) {
                            coupleDao.clearCollections(coupleId)
                            coupleDao.insertCollections(cols.map { it.toCacheEntity(coupleId) })
                        }
                    }
                }
            } catch (e: Exception) { Timber.e(e, "Failed to fetch collections after join") }
        }
    }

    /**
     * Exit – clears all locally cached couple data on success
     */
    suspend fun exitCouple(): ApiResult<String> {
        // The cache is wiped inside also, before let reshapes the result, and only on Success.
        // After an Error or Exception the local couple data is kept.
        return safeApiCall(moshi) { api.exitCouple() }.also { result ->
            if (result is ApiResult.Success) {
                coupleDao.clearAllCoupleData()
            }
        }.let { result ->
            when (result) {
                is ApiResult.Success -> ApiResult.Success(result.data.message)
                is ApiResult.Error -> result
                is ApiResult.Exception -> result
            }
        }
    }

    /**
     * Dissolve – clears all locally cached couple data on success
     */
    suspend fun dissolveCouple(): ApiResult<String> {
        // Works the same way as exitCouple: all cached couple data is wiped only when the server
        // confirms the dissolve.
        return safeApiCall(moshi) { api.dissolveCouple() }.also { result ->
            if (result is ApiResult.Success) {
                coupleDao.clearAllCoupleData()
            }
        }.let { result ->
            when (result) {
                is ApiResult.Success -> ApiResult.Success(result.data.message)
                is ApiResult.Error -> result
                is ApiResult.Exception -> result
            }
        }
    }

    // ── Wallpapers ──────────────────────────────────────────────────────

    suspend fun fetchWallpapers(
        coupleId: String, page: Int = 1, limit: Int = 20,
        isPremium: Boolean? = null, sort: String = "recent"
    ): ApiResult<PaginatedWallpaperResult> {
        // Paging, isPremium and sort are forwarded unchanged. With no arguments this requests page
        // 1 with 20 items sorted "recent".
        val result = safeApiCall(moshi) { api.getCoupleWallpapers(coupleId, page, limit, isPremium, sort) }
        if (result is ApiResult.Success) {
            val r = result.data
            // The first page replaces the cached wallpapers of the couple
            if (page == 1) coupleDao.clearWallpapers(coupleId)
            // Later pages only insert, so the cache accumulates pages. With limit 20, page 1
            // leaves 20 rows and page 2 adds up to 20 more, for up to 40.
            coupleDao.insertWallpapers(r.wallpapers.map { it.toCacheEntity(coupleId) })
        }
        // The caller gets the page's wallpapers together with pagination and tier info. Only the
        // wallpapers are cached.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(PaginatedWallpaperResult(result.data.wallpapers, result.data.pagination, result.data.tier))
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    fun observeWallpapers(coupleId: String): Flow<List<CachedCoupleWallpaperEntity>> {
        // Emits the cached wallpapers of one couple, including everything added by earlier pages.
        return coupleDao.getWallpapers(coupleId)
    }

    suspend fun getCachedWallpaper(wallpaperId: String): CachedCoupleWallpaperEntity? {
        // Looks the wallpaper up by id alone, without a coupleId filter.
        return coupleDao.getWallpaperById(wallpaperId)
    }

    suspend fun addWallpaper(
        coupleId: String,
        imageUrl: String,
        label: String? = null,
        thumbnailUrl: String? = null,
        source: String = "USER_UPLOADED",
        appAssetKey: String? = null,
        width: Int? = null,
        height: Int? = null,
        fileSizeMB: Double? = null,
        images: List<String>? = null,
        isPremium: Boolean = false
    ): ApiResult<CoupledWallpaper> {
        val result = safeApiCall(moshi) {
            // source defaults to "USER_UPLOADED" and isPremium to false. The other optional fields
            // go to the request as null when omitted.
            api.addCoupleWallpaper(
                coupleId,
                AddCoupleWallpaperRequest(
                    imageUrl = imageUrl,
                    images = images,
                    thumbnailUrl = thumbnailUrl,
                    label = label,
                    source = source,
                    appAssetKey = appAssetKey,
                    width = width,
                    height = height,
                    fileSizeMB = fileSizeMB,
                    isPremium = isPremium
                )
            )
        }
        if (result is ApiResult.Success) {
            // The wallpaper returned by the server is cached, not the request values, so fields
            // such as id and createdAt come from the response.
            coupleDao.insertWallpaper(result.data.wallpaper.toCacheEntity(coupleId))
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.wallpaper)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    suspend fun updateWallpaper(
        coupleId: String,
        wallpaperId: String,
        label: String? = null,
        imageUrl: String,
        thumbnailUrl: String? = null,
        width: Int? = null,
        height: Int? = null,
        fileSizeMB: Double? = null,
        metadata: Map<String, Any>? = null,
        images: List<String>? = null,
        defaultImage: String? = null,
        isPremium: Boolean? = null
    ): ApiResult<CoupledWallpaper> {
        val result = safeApiCall(moshi) {
            // imageUrl is required even for an update, while every other field may be null.
            api.updateCoupleWallpaper(
                coupleId,
                wallpaperId,
                UpdateCoupleWallpaperRequest(
                    label = label,
                    imageUrl = imageUrl,
                    images = images,
                    defaultImage = defaultImage,
                    thumbnailUrl = thumbnailUrl,
                    width = width,
                    height = height,
                    fileSizeMB = fileSizeMB,
                    metadata = metadata,
                    isPremium = isPremium
                )
            )
        }
        if (result is ApiResult.Success) {
            // Written with insertWallpaper, the same call addWallpaper uses, keyed by the id in
            // the response.
            coupleDao.insertWallpaper(result.data.wallpaper.toCacheEntity(coupleId))
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.wallpaper)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    // Wallpaper archive
    suspend fun archiveWallpaper(coupleId: String, wallpaperId: String): ApiResult<String> {
        val result = safeApiCall(moshi) { api.archiveCoupleWallpaper(coupleId, wallpaperId) }
        if (result is ApiResult.Success) {
            // The refresh uses fetchWallpapers' defaults (page 1, limit 20, sort "recent"), so the
            // cache is reset to the first 20 wallpapers. Its own result is ignored, and the caller
            // still receives the archive message.
            fetchWallpapers(coupleId) // refresh wallpaper list
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.message)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    // Active wallpaper state
    suspend fun getActiveWallpaper(coupleId: String): ApiResult<ActiveWallpaperState?> {
        // Active wallpaper state is never cached. Each call asks the server, and the state it
        // returns may be null.
        val result = safeApiCall(moshi) { api.getActiveWallpaper(coupleId) }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.activeState)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    suspend fun setActiveWallpaper(
        coupleId: String, 
        wallpaperId: String,
        switchMode: String? = null,
        scheduleConfig: Map<String, Any>? = null
    ): ApiResult<ActiveWallpaperState> {
        val result = safeApiCall(moshi) {
            // switchMode and scheduleConfig are optional and forwarded as given. The returned
            // state is passed back without being written to the cache.
            api.setActiveWallpaper(
                coupleId, 
                SetActiveWallpaperRequest(wallpaperId, switchMode, scheduleConfig)
            )
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.activeState)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    // Shared memories: fetched from the server, then the local cache is replaced
    suspend fun fetchMemories(coupleId: String): ApiResult<List<CoupleMemory>> {
        // Unlike the background job in fetchAndCacheCoupleContent, this path uses the memories
        // list without a null check.
        val result = safeApiCall(moshi) { api.getCoupleMemories(coupleId) }
        
        if (result is ApiResult.Success) {
            val response = result.data
            // Clearing before inserting makes the cache match the server's list, so memories
            // missing from the response disappear locally.
            coupleDao.clearMemories(coupleId)
            coupleDao.insertMemories(response.memories.map { it.toCacheEntity(coupleId) })
        }

        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.memories)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    /**
     * Writes go to the server first; the local cache only mirrors successful responses and is what the
     * observe functions expose.
     */
    // ─── Memories ───────────────────────────────────────────────────────────

    /** Observe cached memories */
    fun observeMemories(coupleId: String): Flow<List<CachedCoupleMemoryEntity>> =
        coupleDao.getMemories(coupleId)

    suspend fun createMemory(
        coupleId: String,
        type: String,
        title: String,
        description: String? = null,
        mediaUrl: String? = null,
        thumbnailUrl: String? = null,
        memoryDate: String? = null,
        images: List<String>? = null,
        linkedWallpaperId: String? = null
    ): ApiResult<CoupleMemory> {
        val result = safeApiCall(moshi) {
            // Only type and title are required; the optional fields go to the request as null when
            // omitted.
            api.createCoupleMemory(coupleId, CreateCoupleMemoryRequest(
                type = type, title = title, description = description,
                mediaUrl = mediaUrl, thumbnailUrl = thumbnailUrl,
                memoryDate = memoryDate, images = images, linkedWallpaperId = linkedWallpaperId
            ))
        }
        if (result is ApiResult.Success) {
            // The server's copy is cached, and result.map then hands back just the memory from the
            // response.
            coupleDao.insertMemory(result.data.memory.toCacheEntity(coupleId))
        }
        return result.map { it.memory }
    }

    suspend fun updateMemory(
        coupleId: String,
        memoryId: String,
        title: String? = null,
        description: String? = null,
        images: List<String>? = null,
        linkedWallpaperId: String? = null
    ): ApiResult<CoupleMemory> {
        val result = safeApiCall(moshi) {
            // The same memory id is sent in the path, and the server's updated copy replaces the
            // cached one.
            api.updateCoupleMemory(coupleId, memoryId, UpdateCoupleMemoryRequest(
                title = title, description = description, images = images, linkedWallpaperId = linkedWallpaperId
            ))
        }
        if (result is ApiResult.Success) {
            coupleDao.insertMemory(result.data.memory.toCacheEntity(coupleId))
        }
        return result.map { it.memory }
    }

    suspend fun deleteMemory(coupleId: String, memoryId: String): ApiResult<String> {
        // There is no single-row delete in the cache here. The whole memory list is re-fetched
        // after success, and that refresh's own result is ignored.
        val result = safeApiCall(moshi) { api.deleteCoupleMemory(coupleId, memoryId) }
        if (result is ApiResult.Success) {
            // Refresh the cached memories after a successful delete
            fetchMemories(coupleId)
        }
        return result.map { it.message }
    }

    // ─── Shared collections ───────────────────────────────────────────────

    suspend fun fetchCollections(coupleId: String): ApiResult<List<CoupleSharedCollection>> {
        // Same replace-all caching as fetchMemories, keyed by coupleId.
        val result = safeApiCall(moshi) { api.getCoupleCollections(coupleId) }
        if (result is ApiResult.Success) {
            coupleDao.clearCollections(coupleId)
            coupleDao.insertCollections(result.data.collections.map { it.toCacheEntity(coupleId) })
        }
        return result.map { it.collections }
    }

    fun observeCollections(coupleId: String): Flow<List<CachedCoupleCollectionEntity>> =
        coupleDao.getCollections(coupleId)

    /**
     * Crea una coleccion compartida y la guarda en cache.
     */
    suspend fun createCollection(
        coupleId: String,
        type: String,
        title: String,
        description: String? = null,
        emoji: String? = null,
    ): ApiResult<CoupleSharedCollection> {
        val result = safeApiCall(moshi) {
            // type and title are required; description and emoji may be null.
            api.createCoupleCollection(
                coupleId,
                CreateCoupleCollectionRequest(
                    type = type,
                    title = title,
                    description = description,
                    emoji = emoji,
                ),
            )
        }
        if (result is ApiResult.Success) {
            // Caches the collection as returned by the server, including the item count it
            // reports.
            coupleDao.insertCollection(result.data.collection.toCacheEntity(coupleId))
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.collection)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    /**
     * Editar coleccion compartida.
     */
    suspend fun updateCollection(
        coupleId: String,
        collectionId: String,
        title: String? = null,
        description: String? = null,
        emoji: String? = null,
    ): ApiResult<CoupleSharedCollection> {
        val result = safeApiCall(moshi) {
            api.updateCoupleCollection(
                coupleId,
                collectionId,
                UpdateCoupleCollectionRequest(
                    title = title,
                    description = description,
                    emoji = emoji,
                ),
            )
        }
        if (result is ApiResult.Success) {
            // The updated collection from the response overwrites the cached row through
            // insertCollection.
            coupleDao.insertCollection(result.data.collection.toCacheEntity(coupleId))
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.collection)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    /**
     * Archiva una coleccion compartida.
     */
    suspend fun archiveCollection(
        coupleId: String,
        collectionId: String,
    ): ApiResult<String> {
        val result = safeApiCall(moshi) {
            api.archiveCoupleCollection(coupleId, collectionId)
        }
        // The archive is reflected locally only through the full re-fetch below. If that refresh
        // fails, the cache keeps the old list.
        if (result is ApiResult.Success) {
            // Refrescar lista local
            fetchCollections(coupleId)
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.message)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    /**
     * Obtiene los items de una coleccion compartida.
     */
    suspend fun fetchCollectionItems(
        coupleId: String,
        collectionId: String,
    ): ApiResult<List<CoupleSharedItem>> {
        // coupleId is used only in the request path. Items are cached and cleared by collectionId
        // alone.
        val result = safeApiCall(moshi) {
            api.getCoupleCollectionItems(coupleId, collectionId)
        }
        if (result is ApiResult.Success) {
            // The collection's cached items are replaced by the server's list, so archived items
            // the server no longer returns are dropped.
            coupleDao.clearCollectionItems(collectionId)
            coupleDao.insertCollectionItems(result.data.items.map { it.toCacheEntity(collectionId) })
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.items)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    /** Flow cacheado de items por coleccion. */
    fun observeCollectionItems(collectionId: String): Flow<List<CachedCoupleCollectionItemEntity>> =
        coupleDao.getCollectionItems(collectionId)

    // ── Shared collections ─────────────────────────────────────────────────

    suspend fun addCollectionItem(
        coupleId: String,
        collectionId: String,
        title: String,
        subtitle: String? = null,
        imageUrl: String? = null,
        externalUrl: String? = null,
        note: String? = null,
        rating: Int? = null,
        data: Map<String, Any>? = null
    ): ApiResult<CoupleSharedItem> {
        // The request is built by position, so the argument order (title, subtitle, imageUrl,
        // externalUrl, note, rating, data) must match AddCoupleCollectionItemRequest's
        // constructor.
        val result = safeApiCall(moshi) {
            api.addCoupleCollectionItem(
                coupleId, collectionId,
                AddCoupleCollectionItemRequest(title, subtitle, imageUrl, externalUrl, note, rating, data)
            )
        }
        if (result is ApiResult.Success) {
            // The new item is cached under its collection with the position and archive flag the
            // server assigned.
            coupleDao.insertCollectionItem(result.data.item.toCacheEntity(collectionId))
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.item)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    suspend fun updateCollectionItem(
        coupleId: String,
        collectionId: String,
        itemId: String,
        title: String? = null,
        subtitle: String? = null,
        note: String? = null,
        rating: Int? = null
    ): ApiResult<CoupleSharedItem> {
        val result = safeApiCall(moshi) {
            // Only title, subtitle, note and rating can be sent; imageUrl, externalUrl and data
            // are not part of this update.
            api.updateCoupleCollectionItem(
                coupleId, collectionId, itemId,
                UpdateCoupleCollectionItemRequest(title = title, subtitle = subtitle, note = note, rating = rating)
            )
        }
        if (result is ApiResult.Success) {
            // Writes the server's updated item back under the same collectionId.
            coupleDao.insertCollectionItem(result.data.item.toCacheEntity(collectionId))
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.item)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    suspend fun archiveCollectionItem(
        coupleId: String,
        collectionId: String,
        itemId: String
    ): ApiResult<String> {
        val result = safeApiCall(moshi) {
            // After success, the item list of this one collection is re-fetched; other
            // collections' caches are untouched.
            api.archiveCoupleCollectionItem(coupleId, collectionId, itemId)
        }
        if (result is ApiResult.Success) {
            // Re-fetch the collection's items
            fetchCollectionItems(coupleId, collectionId)
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.message)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    // ── Active content ─────────────────────────────────────────────────────

    suspend fun getActiveContent(coupleId: String): ApiResult<List<ActiveContentState>> {
        // The active content list is not cached; each call goes to the server.
        val result = safeApiCall(moshi) { api.getActiveContent(coupleId) }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.activeContent)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    suspend fun setActiveContent(
        coupleId: String,
        contentType: String,
        itemId: String
    ): ApiResult<ActiveContentState> {
        val result = safeApiCall(moshi) {
            // contentType and itemId are forwarded unchanged, and the returned state is not
            // cached.
            api.setActiveContent(coupleId, SetActiveContentRequest(contentType, itemId))
        }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.activeContent)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    suspend fun getAuditLog(
        coupleId: String,
        page: Int,
        limit: Int,
    ): ApiResult<CoupleAuditResponse> = safeApiCall(moshi) {
        // Returns the audit response as is, with its paging left to the caller, and caches
        // nothing.
        api.getCoupleAudit(coupleId, page, limit)
    }

    // ── Offline Mutations ─────────────────────────────────────────────────────

    suspend fun queueOfflineMutation(
        coupleId: String,
        endpoint: String,
        method: String,
        payloadJson: String?,
    ) {
        // Each call gets a fresh random clientMutationId, so queuing the same endpoint and payload twice
        // stores two separate rows. Every row starts as "PENDING", and payloadJson may be null.
        coupleDao.insertMutation(
            OfflineMutationEntity(
                clientMutationId = UUID.randomUUID().toString(),
                coupleId = coupleId,
                endpoint = endpoint,
                method = method,
                payloadJson = payloadJson,
                status = "PENDING",
            )
        )
    }

    /**
     * Counts rows as the DAO defines pending; queueOfflineMutation inserts every row as "PENDING".
     */
    fun observePendingMutationCount(): Flow<Int> = coupleDao.getPendingMutationCount()

    /**
     * The cutoff is 86_400_000 ms, which is 24 × 60 × 60 × 1000 ms, or one day.
     */
    suspend fun cleanupMutations() {
        // A pending mutation lives one day (OfflineMutationEntity.expiresAt), so the cutoff is a
        // day ago rather than now, which would expire every pending row at once.
        coupleDao.expireStaleMutations(System.currentTimeMillis() - 86_400_000L)
        // Runs after the expiry step, so each cleanup call first marks stale rows and then removes
        // completed ones.
        coupleDao.clearCompletedMutations()
    }

    // ── Mapping helpers ────────────────────────────────────────────────────────

    private fun Couple.toCacheEntity(): CachedCoupleEntity = CachedCoupleEntity(
        id = id,
        name = name,
        emoji = emoji,
        status = status.name,
        inviteCode = inviteCode,
        createdAt = createdAt,
        membersJson = moshi.adapter<List<CoupleMember>>(
            Types.newParameterizedType(List::class.java, CoupleMember::class.java)
        ).toJson(members),
    )

    /**
     * The cached imageUrl prefers the current version's image and falls back to defaultImage.
     * thumbnailUrl has no fallback, so a wallpaper without a currentVersion is cached with a null
     * thumbnail.
     */
    private fun CoupledWallpaper.toCacheEntity(coupleId: String): CachedCoupleWallpaperEntity =
        CachedCoupleWallpaperEntity(
            id = id,
            coupleId = coupleId,
            label = label,
            source = source,
            appAssetKey = appAssetKey,
            imageUrl = currentVersion?.imageUrl ?: defaultImage,
            thumbnailUrl = currentVersion?.thumbnailUrl,
            imageCount = imageCount,
            isPremium = isPremium,
            imagesJson = if (images.isNotEmpty()) {
                // A non-empty list is stored as a JSON array string, for example
                // ["a.jpg","b.jpg"]. An empty list is stored as null, so readers see null when
                // there are no images. A new adapter is looked up on every mapping.
                moshi.adapter<List<String>>(
                    Types.newParameterizedType(List::class.java, String::class.java)
                ).toJson(images)
            } else null,
            defaultImage = defaultImage,
            isArchived = isArchived,
            addedBy = addedBy,
            createdAt = createdAt,
        )

    /**
     * Memories mapped here come from the server's list, so isArchived is always false.
     */
    private fun CoupleMemory.toCacheEntity(coupleId: String): CachedCoupleMemoryEntity =
        CachedCoupleMemoryEntity(
            id = id,
            coupleId = coupleId,
            type = type,
            title = title,
            description = description,
            mediaUrl = mediaUrl,
            thumbnailUrl = thumbnailUrl,
            memoryDate = memoryDate,
            isArchived = false,
            createdByName = createdBy?.profile?.displayName,
            createdAt = createdAt,
            imagesJson = if (images.isNotEmpty()) {
                // Same images rule as wallpapers: an empty list becomes null rather than "[]".
                moshi.adapter<List<String>>(
                    Types.newParameterizedType(List::class.java, String::class.java)
                ).toJson(images)
            } else null,
            linkedWallpaperId = linkedWallpaperId,
        )

    /**
     * itemCount falls back to 0 when the response has no count object. The creator is kept only as
     * a display name, which is null if the profile is missing.
     */
    private fun CoupleSharedCollection.toCacheEntity(coupleId: String) = CachedCoupleCollectionEntity(
        id = id,
        coupleId = coupleId,
        type = type,
        title = title,
        description = description,
        emoji = emoji,
        isArchived = isArchived,
        itemCount = count?.items ?: 0,
        createdByName = createdBy?.profile?.displayName,
        createdAt = createdAt,
    )

    /**
     * The item row stores its collectionId but not the coupleId. Position and archive flag are
     * copied as the server sent them, and the adder is kept only by display name.
     */
    private fun CoupleSharedItem.toCacheEntity(collectionId: String): CachedCoupleCollectionItemEntity =
        CachedCoupleCollectionItemEntity(
            id = id,
            collectionId = collectionId,
            title = title,
            subtitle = subtitle,
            imageUrl = imageUrl,
            externalUrl = externalUrl,
            note = note,
            rating = rating,
            position = position,
            isArchived = isArchived,
            addedByName = addedBy?.profile?.displayName,
            createdAt = createdAt,
        )

    /**
     * Return type of fetchWallpapers. It bundles one page of wallpapers with the server's
     * pagination and tier info, either of which may be null.
     */
    data class PaginatedWallpaperResult(
        val wallpapers: List<CoupledWallpaper>,
        val pagination: PaginationMeta?,
        val tier: WallpaperTierInfo?,
    )
}
