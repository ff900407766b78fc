/*
 * Supplies the wallpaper detail view model key string to Dagger as a Factory<String>, delegating
 * to KeyModule.provide and passing the result through checkNotNullFromProvides so that a null
 * value is rejected.
 */
package com.solritix.app.ui.wallpaper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WallpaperDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WallpaperDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WallpaperDetailViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The lazily loaded holder gives every create() call the same stateless instance.
   */
  private static final class InstanceHolder {
    private static final WallpaperDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WallpaperDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
