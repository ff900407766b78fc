/*
 * Creates HertzWallpaperManager for Dagger from a Context, a Coil ImageLoader and a
 * WallpaperImageCache. The providers are held until get() runs, which resolves all three and hands
 * them to newInstance, and that method calls the manager's constructor.
 */
package com.solritix.app.wallpaper;

import android.content.Context;

import coil.ImageLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HertzWallpaperManager_Factory implements Factory<HertzWallpaperManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<WallpaperImageCache> imageCacheProvider;

  public HertzWallpaperManager_Factory(Provider<Context> contextProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<WallpaperImageCache> imageCacheProvider) {
    this.contextProvider = contextProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.imageCacheProvider = imageCacheProvider;
  }

  @Override
  public HertzWallpaperManager get() {
    // Each call constructs a new manager from freshly resolved dependencies; this factory caches
    // nothing itself.
    return newInstance(contextProvider.get(), imageLoaderProvider.get(), imageCacheProvider.get());
  }

  public static HertzWallpaperManager_Factory create(Provider<Context> contextProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<WallpaperImageCache> imageCacheProvider) {
    return new HertzWallpaperManager_Factory(contextProvider, imageLoaderProvider, imageCacheProvider);
  }

  /**
   * The WallpaperImageCache type taken here is also injected into CoupleWallpaperSyncWorker, so
   * both can work with the same cache when it is provided as a single instance.
   */
  public static HertzWallpaperManager newInstance(Context context, ImageLoader imageLoader,
      WallpaperImageCache imageCache) {
    return new HertzWallpaperManager(context, imageLoader, imageCache);
  }
}
