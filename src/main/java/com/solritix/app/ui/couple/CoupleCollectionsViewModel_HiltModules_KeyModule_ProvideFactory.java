/*
 * Supplies the CoupleCollectionsViewModel key string by way of a single shared factory. get
 * delegates to the static provide, which null-checks KeyModule's literal before returning it.
 */
package com.solritix.app.ui.couple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoupleCollectionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CoupleCollectionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same object, so this factory holds no per-use state.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CoupleCollectionsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * JVM class initialization runs once, on first access from create, so the one instance is
   * created lazily.
   */
  private static final class InstanceHolder {
    private static final CoupleCollectionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CoupleCollectionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
