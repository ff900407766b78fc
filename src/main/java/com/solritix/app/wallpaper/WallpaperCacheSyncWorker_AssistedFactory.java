/*
 * Assisted factory type through which Hilt's WorkManager support builds WallpaperCacheSyncWorker.
 */
package com.solritix.app.wallpaper;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface WallpaperCacheSyncWorker_AssistedFactory extends WorkerAssistedFactory<WallpaperCacheSyncWorker> {
}
