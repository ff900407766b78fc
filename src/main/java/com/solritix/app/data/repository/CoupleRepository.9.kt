package com.solritix.app.data.repository

import com.solritix.app.data.local.db.CachedCoupleCollectionEntity
import com.solritix.app.data.local.db.CachedCoupleCollectionItemEntity
import com.solritix.app.data.local.db.CachedCoupleEntity
import com.solritix.app.data.local.db.CachedCoupleMemoryEntity
import com.solritix.app.data.local.db.CachedCoupleWallpaperEntity
import com.solritix.app.data.local.db.CoupleDao
import com.solritix.app.data.local.db.OfflineMutationEntity
import com.solritix.app.data.model.Couple
import com.solritix.app.data.model.CoupleMember
import com.solritix.app.data.model.CoupleMemory
import com.solritix.app.data.model.CoupleSharedCollection
import com.solritix.app.data.model.CoupleSharedItem
import com.solritix.app.data.model.CoupledWallpaper
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.api.HertzApi
import com.solritix.app.data.remote.dto.CoupleAuditResponse
import com.solritix.app.data.remote.dto.PaginationMeta
import com.solritix.app.data.remote.dto.WallpaperTierInfo
import com.solritix.app.data.remote.safeApiCall
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class CoupleRepository @Inject constructor(
    private val api: HertzApi,
    private val coupleDao: CoupleDao,
    private val moshi: Moshi,
) {

    suspend fun getAuditLog(
        coupleId: String,
        page: Int,
        limit: Int,
    ): ApiResult<CoupleAuditResponse> = safeApiCall(moshi) {
        api.getCoupleAudit(coupleId, page, limit)
    }

    // ── Offline Mutations ─────────────────────────────────────────────────────

    suspend fun queueOfflineMutation(
        coupleId: String,
        endpoint: String,
        method: String,
        payloadJson: String?,
    ) {
        // Each call gets a fresh random mutationId, so queuing the same endpoint and payload twice
        // stores two separate rows. Every row starts as "PENDING", and payloadJson may be null.
        coupleDao.insertMutation(
            OfflineMutationEntity(
                mutationId = UUID.randomUUID().toString(),
                coupleId = coupleId,
                endpoint = endpoint,
                method = method,
                payloadJson = payloadJson,
                status = "PENDING",
            )
        )
    }

    fun observePendingMutationCount(): Flow<Int> = coupleDao.getPendingMutationCount()

    /**
     * These are two separate DAO calls with no shared transaction here; stale mutations are
     * expired before completed ones are cleared.
     */
    suspend fun cleanupMutations() {
        coupleDao.expireStaleMutations()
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
     * imageUrl prefers the current version's image and falls back to defaultImage. thumbnailUrl
     * has no fallback, so it is null whenever there is no current version.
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
                // An empty image list is stored as null rather than "[]", so readers must treat a
                // null imagesJson as no images.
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
     * Memories mapped here come from server data, so isPendingSync is always false.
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
            isPendingSync = false,
            createdByDisplayName = createdBy?.profile?.displayName,
            createdAt = createdAt,
            imagesJson = if (images.isNotEmpty()) {
                // As with wallpapers, an empty image list becomes null rather than an empty JSON
                // array.
                moshi.adapter<List<String>>(
                    Types.newParameterizedType(List::class.java, String::class.java)
                ).toJson(images)
            } else null,
            linkedWallpaperId = linkedWallpaperId,
        )

    /**
     * A missing count is stored as itemCount 0 rather than null.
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
        createdByDisplayName = createdBy?.profile?.displayName,
        createdAt = createdAt,
    )

    /**
     * The item is keyed by the collectionId passed in, not by any id on the item itself.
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
            addedByDisplayName = addedBy?.profile?.displayName,
            createdAt = createdAt,
        )

    /**
     * pagination and tier are nullable and may be absent from a response.
     */
    data class PaginatedWallpaperResult(
        val wallpapers: List<CoupledWallpaper>,
        val pagination: PaginationMeta?,
        val tier: WallpaperTierInfo?,
    )
}
