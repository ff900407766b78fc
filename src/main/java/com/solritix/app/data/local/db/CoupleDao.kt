/*
 * Room access to the local couple cache: the couple flagged active, its collections and their
 * items, memories and wallpapers, plus a queue of offline mutations tracked by a status string.
 * Flow queries emit again whenever their table changes, while suspend queries return one snapshot.
 * Every insert uses REPLACE, so writing a row whose primary key already exists overwrites the
 * stored copy. Mutations start as PENDING and leave that state through updateMutationStatus,
 * rejectMutation or expireStaleMutations. clearAllCoupleData wipes the couple data in one
 * transaction.
 */
package com.solritix.app.data.local.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface CoupleDao {
    /**
     * If several rows have isActive set, LIMIT 1 returns an arbitrary one of them; if none do, it
     * emits null.
     */
    @Query("SELECT * FROM cached_couples WHERE isActive = 1 LIMIT 1")
    fun getActiveCouple(): Flow<CachedCoupleEntity?>

    /**
     * Same query read once; clearAllCoupleData uses it to learn whose child rows to delete.
     */
    @Query("SELECT * FROM cached_couples WHERE isActive = 1 LIMIT 1")
    suspend fun getActiveCoupleSync(): CachedCoupleEntity?

    @Query("SELECT * FROM cached_collections WHERE coupleId = :coupleId AND isArchived = 0 ORDER BY sortOrder ASC, updatedAt DESC")
    fun getCollections(coupleId: String): Flow<List<CachedCoupleCollectionEntity>>

    /**
     * Looks up by id only, so archived collections are still found here.
     */
    @Query("SELECT * FROM cached_collections WHERE id = :id LIMIT 1")
    suspend fun getCollectionById(id: String): CachedCoupleCollectionEntity?

    @Query("SELECT * FROM cached_collection_items WHERE collectionId = :collectionId ORDER BY sortOrder ASC")
    fun getCollectionItems(collectionId: String): Flow<List<CachedCoupleCollectionItemEntity>>

    @Query("SELECT * FROM cached_collection_items WHERE id = :id LIMIT 1")
    suspend fun getCollectionItemById(id: String): CachedCoupleCollectionItemEntity?

    @Query("SELECT * FROM cached_memories WHERE coupleId = :coupleId AND isArchived = 0 ORDER BY takenDate DESC")
    fun getMemories(coupleId: String): Flow<List<CachedCoupleMemoryEntity>>

    @Query("SELECT * FROM cached_memories WHERE id = :id LIMIT 1")
    suspend fun getMemoryById(id: String): CachedCoupleMemoryEntity?

    @Query("SELECT * FROM cached_couple_wallpapers WHERE coupleId = :coupleId AND isArchived = 0 ORDER BY createdAt DESC")
    fun getWallpapers(coupleId: String): Flow<List<CachedCoupleWallpaperEntity>>

    /**
     * Uses the same filter as getWallpapers, so it equals that list's size for the same coupleId.
     */
    @Query("SELECT COUNT(*) FROM cached_couple_wallpapers WHERE coupleId = :coupleId AND isArchived = 0")
    suspend fun getWallpaperCount(coupleId: String): Int

    /**
     * Ignores isArchived and coupleId, so an archived wallpaper is still returned.
     */
    @Query("SELECT * FROM cached_couple_wallpapers WHERE id = :id LIMIT 1")
    suspend fun getWallpaperById(id: String): CachedCoupleWallpaperEntity?

    @Query("SELECT * FROM offline_mutations WHERE status = 'PENDING' ORDER BY createdAt ASC")
    suspend fun getPendingMutations(): List<OfflineMutationEntity>

    /**
     * Re-emits on every change to offline_mutations, so the count follows mutations as they are
     * queued, resolved or expired.
     */
    @Query("SELECT COUNT(*) FROM offline_mutations WHERE status = 'PENDING'")
    fun getPendingMutationCount(): Flow<Int>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCouple(couple: CachedCoupleEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCollections(collections: List<CachedCoupleCollectionEntity>)

    /**
     * SQLite's REPLACE deletes the existing row before inserting, so any child rows tied to it by
     * ON DELETE CASCADE go too.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCollection(collection: CachedCoupleCollectionEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCollectionItems(items: List<CachedCoupleCollectionItemEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCollectionItem(item: CachedCoupleCollectionItemEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMemories(memories: List<CachedCoupleMemoryEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMemory(memory: CachedCoupleMemoryEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWallpapers(wallpapers: List<CachedCoupleWallpaperEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWallpaper(wallpaper: CachedCoupleWallpaperEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMutation(mutation: OfflineMutationEntity)

    /**
     * Accepts any status string; only PENDING rows are read back by getPendingMutations and only
     * COMPLETED rows are removed by clearCompletedMutations.
     */
    @Query("UPDATE offline_mutations SET status = :status WHERE id = :id")
    suspend fun updateMutationStatus(id: String, status: String)

    /**
     * Status defaults to REJECTED and the reason goes into errorMessage; an unknown id updates
     * nothing and raises no error.
     */
    @Query("UPDATE offline_mutations SET status = :status, errorMessage = :reason WHERE id = :id")
    suspend fun rejectMutation(id: String, status: String = "REJECTED", reason: String)

    /**
     * Removes every couple row, active or not; child tables are cleared per couple id by separate
     * calls.
     */
    @Query("DELETE FROM cached_couples")
    suspend fun clearCouples()

    @Query("DELETE FROM cached_collections WHERE coupleId = :coupleId")
    suspend fun clearCollections(coupleId: String)

    @Query("DELETE FROM cached_collection_items WHERE collectionId = :collectionId")
    suspend fun clearCollectionItems(collectionId: String)

    @Query("DELETE FROM cached_memories WHERE coupleId = :coupleId")
    suspend fun clearMemories(coupleId: String)

    @Query("DELETE FROM cached_couple_wallpapers WHERE coupleId = :coupleId")
    suspend fun clearWallpapers(coupleId: String)

    @Query("DELETE FROM offline_mutations WHERE status = 'COMPLETED'")
    suspend fun clearCompletedMutations()

    @Query("DELETE FROM offline_mutations")
    suspend fun clearAllMutations()

    /**
     * A PENDING row expires when createdAt is before the argument; with the default every mutation
     * queued before the call expires, while passing now minus 86,400,000 expires only those older
     * than one day.
     */
    @Query("UPDATE offline_mutations SET status = 'EXPIRED', errorMessage = 'Mutation expired' WHERE status = 'PENDING' AND createdAt < :now")
    suspend fun expireStaleMutations(now: Long = System.currentTimeMillis())

    /**
     * Clears the cached couple with its wallpapers, memories and collections (their items go with
     * them through the foreign key's CASCADE), and every queued mutation.
     */
    @Transaction
    suspend fun clearAllCoupleData() {
        // The id is read first because clearCouples removes the row that supplies it; only the
        // active couple's children are cleared, so other couples' rows remain.
        getActiveCoupleSync()?.id?.let { coupleId ->
            clearWallpapers(coupleId)
            clearMemories(coupleId)
            clearCollections(coupleId)
        }
        // Mutations are removed regardless of status or couple.
        clearAllMutations()
        clearCouples()
    }
}
