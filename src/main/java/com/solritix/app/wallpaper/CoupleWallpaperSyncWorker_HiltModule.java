/*
 * Registers the CoupleWallpaperSyncWorker assisted factory in a map of WorkerAssistedFactory
 * bindings, keyed by the worker's fully qualified class name, so the factory can be looked up by
 * that name.
 */
package com.solritix.app.wallpaper;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
public interface CoupleWallpaperSyncWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.solritix.app.wallpaper.CoupleWallpaperSyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      CoupleWallpaperSyncWorker_AssistedFactory factory);
}
