/*
 * Supplies the wallpaper selector's key string by delegating to KeyModule.provide(). The result
 * goes through a not-null check, which throws if the provides method returns null.
 */
package com.solritix.app.ui.couple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WallpaperImageSelectorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WallpaperImageSelectorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {

    return Preconditions.checkNotNullFromProvides(WallpaperImageSelectorViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The single instance that create() returns is built when this holder class is first
   * initialized, and class initialization runs only once.
   */
  private static final class InstanceHolder {
    private static final WallpaperImageSelectorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WallpaperImageSelectorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
