/*
 * Supplies the CollectionDetailViewModel key string through one shared factory object. Both get
 * and the static provide return KeyModule's literal after Dagger's null check.
 */
package com.solritix.app.ui.couple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CollectionDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CollectionDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws NullPointerException if the @Provides method returns null.
    return Preconditions.checkNotNullFromProvides(CollectionDetailViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder is initialized on the first call to create, so the single instance is built lazily
   * and only once.
   */
  private static final class InstanceHolder {
    private static final CollectionDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CollectionDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
