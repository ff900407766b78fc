/*
 * Implements the CoupleWallpaperSyncWorker assisted factory by forwarding the runtime Context and
 * WorkerParameters to a CoupleWallpaperSyncWorker_Factory, which adds the injected dependencies.
 * Both static methods wrap one new implementation in an InstanceFactory and differ only in the
 * Provider type they return: javax.inject or Dagger's internal one.
 */
package com.solritix.app.wallpaper;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class CoupleWallpaperSyncWorker_AssistedFactory_Impl implements CoupleWallpaperSyncWorker_AssistedFactory {
  private final CoupleWallpaperSyncWorker_Factory delegateFactory;

  CoupleWallpaperSyncWorker_AssistedFactory_Impl(CoupleWallpaperSyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CoupleWallpaperSyncWorker create(Context appContext, WorkerParameters workerParams) {
    // Every call yields a new worker, because the delegate resolves its providers and constructs
    // the worker each time.
    return delegateFactory.get(appContext, workerParams);
  }

  public static Provider<CoupleWallpaperSyncWorker_AssistedFactory> create(
      CoupleWallpaperSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new CoupleWallpaperSyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<CoupleWallpaperSyncWorker_AssistedFactory> createFactoryProvider(
      CoupleWallpaperSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new CoupleWallpaperSyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}
