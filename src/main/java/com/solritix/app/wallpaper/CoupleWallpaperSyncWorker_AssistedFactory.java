/*
 * Assisted factory type through which Hilt's WorkManager support builds CoupleWallpaperSyncWorker.
 */
package com.solritix.app.wallpaper;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface CoupleWallpaperSyncWorker_AssistedFactory extends WorkerAssistedFactory<CoupleWallpaperSyncWorker> {
}
