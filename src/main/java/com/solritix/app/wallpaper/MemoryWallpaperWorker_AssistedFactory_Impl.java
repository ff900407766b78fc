/*
 * Implements the MemoryWallpaperWorker assisted factory by handing the runtime Context and
 * WorkerParameters to a MemoryWallpaperWorker_Factory, which supplies the injected dependencies.
 * Both static methods wrap one new implementation in an InstanceFactory and differ only in the
 * Provider type they return.
 */
package com.solritix.app.wallpaper;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class MemoryWallpaperWorker_AssistedFactory_Impl implements MemoryWallpaperWorker_AssistedFactory {
  private final MemoryWallpaperWorker_Factory delegateFactory;

  MemoryWallpaperWorker_AssistedFactory_Impl(MemoryWallpaperWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MemoryWallpaperWorker create(Context appContext, WorkerParameters workerParams) {
    // Every call yields a new worker, because the delegate resolves its providers and constructs
    // the worker each time.
    return delegateFactory.get(appContext, workerParams);
  }

  public static Provider<MemoryWallpaperWorker_AssistedFactory> create(
      MemoryWallpaperWorker_Factory delegateFactory) {
    return InstanceFactory.create(new MemoryWallpaperWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MemoryWallpaperWorker_AssistedFactory> createFactoryProvider(
      MemoryWallpaperWorker_Factory delegateFactory) {
    return InstanceFactory.create(new MemoryWallpaperWorker_AssistedFactory_Impl(delegateFactory));
  }
}
