/*
 * Room row for one downloaded asset, with its local file path, an optional thumbnail, its file
 * size and a download timestamp that defaults to construction time.
 */
package com.solritix.app.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "downloaded_assets")
data class DownloadedAssetEntity(
    @PrimaryKey val id: String,
    val assetId: String,
    val title: String,
    val localFilePath: String,
    val thumbnailPath: String?,
    val downloadedAt: Long = System.currentTimeMillis(),
    val fileSize: Long
)
