/*
 * Supplies the CoupleViewModel key string via a single shared factory. get delegates to the static
 * provide, which null-checks KeyModule's literal before returning it.
 */
package com.solritix.app.ui.couple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoupleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CoupleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CoupleViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Class initialization happens once, on first use from create, so all callers share this
   * instance.
   */
  private static final class InstanceHolder {
    private static final CoupleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CoupleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
