/*
 * Supplies the favourites key string from KeyModule.provide(). A not-null check throws if the
 * provides method returns null.
 */
package com.solritix.app.ui.favourites;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FavouritesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FavouritesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {

    return Preconditions.checkNotNullFromProvides(FavouritesViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The nested holder builds the single instance that create() returns, on first use.
   */
  private static final class InstanceHolder {
    private static final FavouritesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FavouritesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
