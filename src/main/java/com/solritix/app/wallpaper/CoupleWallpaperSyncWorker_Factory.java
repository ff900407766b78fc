/*
 * Constructs CoupleWallpaperSyncWorker by combining two values known only at run time, the
 * application Context and WorkerParameters, with four injected ones: a couple repository, a
 * wallpaper manager, schedule preferences and an image cache. It does not implement Dagger's
 * Factory, because get needs those runtime arguments.
 * CoupleWallpaperSyncWorker_AssistedFactory_Impl calls get once for each worker it creates.
 */
package com.solritix.app.wallpaper;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.solritix.app.data.repository.CoupleRepository;

import javax.inject.Provider;

public final class CoupleWallpaperSyncWorker_Factory {
  private final Provider<CoupleRepository> coupleRepositoryProvider;

  private final Provider<HertzWallpaperManager> wallpaperManagerProvider;

  private final Provider<WallpaperSchedulePreferences> schedulePrefsProvider;

  private final Provider<WallpaperImageCache> imageCacheProvider;

  /**
   * Only stores the providers; none of them is resolved until a worker is built.
   */
  public CoupleWallpaperSyncWorker_Factory(Provider<CoupleRepository> coupleRepositoryProvider,
      Provider<HertzWallpaperManager> wallpaperManagerProvider,
      Provider<WallpaperSchedulePreferences> schedulePrefsProvider,
      Provider<WallpaperImageCache> imageCacheProvider) {
    this.coupleRepositoryProvider = coupleRepositoryProvider;
    this.wallpaperManagerProvider = wallpaperManagerProvider;
    this.schedulePrefsProvider = schedulePrefsProvider;
    this.imageCacheProvider = imageCacheProvider;
  }

  /**
   * Resolves all four providers on each call and places the results after the two runtime
   * arguments, which matches the worker constructor's parameter order. Each call returns a new
   * worker.
   */
  public CoupleWallpaperSyncWorker get(Context appContext, WorkerParameters workerParams) {
    return newInstance(appContext, workerParams, coupleRepositoryProvider.get(), wallpaperManagerProvider.get(), schedulePrefsProvider.get(), imageCacheProvider.get());
  }

  public static CoupleWallpaperSyncWorker_Factory create(
      Provider<CoupleRepository> coupleRepositoryProvider,
      Provider<HertzWallpaperManager> wallpaperManagerProvider,
      Provider<WallpaperSchedulePreferences> schedulePrefsProvider,
      Provider<WallpaperImageCache> imageCacheProvider) {
    return new CoupleWallpaperSyncWorker_Factory(coupleRepositoryProvider, wallpaperManagerProvider, schedulePrefsProvider, imageCacheProvider);
  }

  /**
   * Builds a worker directly from ready values, with no providers involved.
   */
  public static CoupleWallpaperSyncWorker newInstance(Context appContext,
      WorkerParameters workerParams, CoupleRepository coupleRepository,
      HertzWallpaperManager wallpaperManager, WallpaperSchedulePreferences schedulePrefs,
      WallpaperImageCache imageCache) {
    return new CoupleWallpaperSyncWorker(appContext, workerParams, coupleRepository, wallpaperManager, schedulePrefs, imageCache);
  }
}
