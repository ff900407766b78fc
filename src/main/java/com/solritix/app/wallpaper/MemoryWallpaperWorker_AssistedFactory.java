/*
 * Assisted factory type through which Hilt's WorkManager support builds MemoryWallpaperWorker.
 */
package com.solritix.app.wallpaper;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface MemoryWallpaperWorker_AssistedFactory extends WorkerAssistedFactory<MemoryWallpaperWorker> {
}
