/*
 * Implements the WallpaperCacheSyncWorker assisted factory by passing the runtime Context and
 * WorkerParameters to a WallpaperCacheSyncWorker_Factory, which adds the injected dependencies.
 * Both static methods wrap one new implementation in an InstanceFactory, returning it either as a
 * javax.inject Provider or as Dagger's internal Provider type.
 */
package com.solritix.app.wallpaper;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class WallpaperCacheSyncWorker_AssistedFactory_Impl implements WallpaperCacheSyncWorker_AssistedFactory {
  private final WallpaperCacheSyncWorker_Factory delegateFactory;

  WallpaperCacheSyncWorker_AssistedFactory_Impl(WallpaperCacheSyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WallpaperCacheSyncWorker create(Context appContext, WorkerParameters workerParams) {
    // Each call delegates construction, so the arguments pass straight through and the delegate
    // decides how dependencies are resolved.
    return delegateFactory.get(appContext, workerParams);
  }

  public static Provider<WallpaperCacheSyncWorker_AssistedFactory> create(
      WallpaperCacheSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new WallpaperCacheSyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<WallpaperCacheSyncWorker_AssistedFactory> createFactoryProvider(
      WallpaperCacheSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new WallpaperCacheSyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}
