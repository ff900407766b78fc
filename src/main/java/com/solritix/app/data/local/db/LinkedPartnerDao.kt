/*
 * Room access to the linked partner table, whose reads look only at the row with id 1; it offers a
 * Flow for observers, a one-shot read, a replacing insert, a clear and a sync-time update.
 */
package com.solritix.app.data.local.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface LinkedPartnerDao {
    @Query("SELECT * FROM linked_partner WHERE id = 1")
    fun getLinkedPartner(): Flow<LinkedPartnerEntity?>

    @Query("SELECT * FROM linked_partner WHERE id = 1")
    suspend fun getLinkedPartnerSync(): LinkedPartnerEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun setLinkedPartner(partner: LinkedPartnerEntity)

    /**
     * Deletes every row, not only the row with id 1.
     */
    @Query("DELETE FROM linked_partner")
    suspend fun unlinkAll()

    /**
     * Targets the given partnerId rather than id 1, so it changes nothing unless that id is
     * stored; syncTime defaults to the wall-clock time of the call.
     */
    @Query("UPDATE linked_partner SET lastSyncAt = :syncTime WHERE id = :partnerId")
    suspend fun updateLastSync(partnerId: String, syncTime: Long = System.currentTimeMillis())
}
