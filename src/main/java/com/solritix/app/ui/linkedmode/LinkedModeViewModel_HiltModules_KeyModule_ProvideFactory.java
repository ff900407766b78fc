/*
 * Exposes the LinkedModeViewModel key as a Factory of String, with get delegating to provide.
 */
package com.solritix.app.ui.linkedmode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LinkedModeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LinkedModeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Dagger's non-null check fails if KeyModule.provide ever returns null.
    return Preconditions.checkNotNullFromProvides(LinkedModeViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder class defers building the single instance until create first runs, through lazy class
   * initialization.
   */
  private static final class InstanceHolder {
    private static final LinkedModeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LinkedModeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
