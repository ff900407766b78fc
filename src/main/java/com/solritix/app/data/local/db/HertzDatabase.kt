/*
 * Declares the Room database at schema version 1 with twelve entity tables, and exposes seven DAO
 * accessors whose implementations Room generates.
 */
package com.solritix.app.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * exportSchema writes the schema to a file so later versions can be compared against it, and the
 * empty autoMigrations list means no version step is migrated automatically.
 */
@Database(
    entities = [
        CachedCoupleEntity::class,
        CachedCoupleWallpaperEntity::class,
        CachedCoupleMemoryEntity::class,
        CachedCoupleCollectionEntity::class,
        CachedCoupleCollectionItemEntity::class,
        LinkedPartnerEntity::class,
        CachedCreatorEntity::class,
        CachedAssetEntity::class,
        FavouriteAssetEntity::class,
        WallpaperConfigEntity::class,
        DownloadedAssetEntity::class,
        OfflineMutationEntity::class
    ],
    version = 1,
    exportSchema = true,
    autoMigrations = []
)
/**
 * Converters is registered for the whole database, so its mappings apply to every entity and DAO
 * listed here.
 */
@TypeConverters(Converters::class)
abstract class HertzDatabase : RoomDatabase() {
    abstract fun coupleDao(): CoupleDao
    abstract fun linkedPartnerDao(): LinkedPartnerDao
    abstract fun creatorDao(): CreatorDao
    abstract fun assetDao(): AssetDao
    abstract fun favouriteDao(): FavouriteDao
    abstract fun wallpaperConfigDao(): WallpaperConfigDao
    abstract fun downloadDao(): DownloadDao
}
