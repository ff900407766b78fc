/*
 * Constructs MemoryWallpaperWorker by joining the runtime Context and WorkerParameters with four
 * injected dependencies: a wallpaper manager, schedule preferences, a subscription manager and a
 * couple repository. Unlike the couple sync worker, it takes a subscription manager and no image
 * cache. It does not implement Dagger's Factory, since get needs the runtime arguments;
 * MemoryWallpaperWorker_AssistedFactory_Impl calls get once for each worker it creates.
 */
package com.solritix.app.wallpaper;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.solritix.app.data.local.SubscriptionManager;
import com.solritix.app.data.repository.CoupleRepository;

import javax.inject.Provider;

public final class MemoryWallpaperWorker_Factory {
  private final Provider<HertzWallpaperManager> wallpaperManagerProvider;

  private final Provider<WallpaperSchedulePreferences> schedulePrefsProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<CoupleRepository> coupleRepositoryProvider;

  /**
   * Only stores the providers; none of them is resolved until a worker is built.
   */
  public MemoryWallpaperWorker_Factory(Provider<HertzWallpaperManager> wallpaperManagerProvider,
      Provider<WallpaperSchedulePreferences> schedulePrefsProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<CoupleRepository> coupleRepositoryProvider) {
    this.wallpaperManagerProvider = wallpaperManagerProvider;
    this.schedulePrefsProvider = schedulePrefsProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.coupleRepositoryProvider = coupleRepositoryProvider;
  }

  public MemoryWallpaperWorker get(Context appContext, WorkerParameters workerParams) {
    // Resolves all four providers on every call and places the results after the two runtime
    // arguments, which matches the worker constructor's parameter order. Each call returns a new
    // worker.
    return newInstance(appContext, workerParams, wallpaperManagerProvider.get(), schedulePrefsProvider.get(), subscriptionManagerProvider.get(), coupleRepositoryProvider.get());
  }

  public static MemoryWallpaperWorker_Factory create(
      Provider<HertzWallpaperManager> wallpaperManagerProvider,
      Provider<WallpaperSchedulePreferences> schedulePrefsProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<CoupleRepository> coupleRepositoryProvider) {
    return new MemoryWallpaperWorker_Factory(wallpaperManagerProvider, schedulePrefsProvider, subscriptionManagerProvider, coupleRepositoryProvider);
  }

  /**
   * Builds a worker directly from ready values, with no providers involved; get() funnels through
   * here.
   */
  public static MemoryWallpaperWorker newInstance(Context appContext, WorkerParameters workerParams,
      HertzWallpaperManager wallpaperManager, WallpaperSchedulePreferences schedulePrefs,
      SubscriptionManager subscriptionManager, CoupleRepository coupleRepository) {
    return new MemoryWallpaperWorker(appContext, workerParams, wallpaperManager, schedulePrefs, subscriptionManager, coupleRepository);
  }
}
