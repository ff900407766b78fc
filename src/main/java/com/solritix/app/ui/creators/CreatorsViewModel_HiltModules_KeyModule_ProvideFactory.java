/*
 * Supplies the creators list key string from KeyModule.provide(). A not-null check throws if the
 * provides method returns null.
 */
package com.solritix.app.ui.creators;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CreatorsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CreatorsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {

    return Preconditions.checkNotNullFromProvides(CreatorsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The nested holder builds the single instance that create() returns, and only on first use.
   */
  private static final class InstanceHolder {
    private static final CreatorsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreatorsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
