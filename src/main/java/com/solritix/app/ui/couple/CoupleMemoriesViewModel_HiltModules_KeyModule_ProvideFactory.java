/*
 * Supplies the CoupleMemoriesViewModel key string through one shared factory object. get and the
 * static provide both return KeyModule's literal after Dagger's null check.
 */
package com.solritix.app.ui.couple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoupleMemoriesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CoupleMemoriesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws NullPointerException if KeyModule.provide returns null.
    return Preconditions.checkNotNullFromProvides(CoupleMemoriesViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder is initialized on the first call to create, so only one instance is ever built.
   */
  private static final class InstanceHolder {
    private static final CoupleMemoriesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CoupleMemoriesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
