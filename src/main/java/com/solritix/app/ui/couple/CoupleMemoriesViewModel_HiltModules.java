/*
 * Contributes CoupleMemoriesViewModel to two Dagger multibindings: a string-keyed map of ViewModel
 * via BindsModule, and a string set via KeyModule, both using its fully qualified class name.
 */
package com.solritix.app.ui.couple;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CoupleMemoriesViewModel_HiltModules {
  private CoupleMemoriesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.solritix.app.ui.couple.CoupleMemoriesViewModel")
    public abstract ViewModel binds(CoupleMemoriesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Must return exactly the StringKey used above. If the two strings diverge, the set names a
     * key that the map does not contain.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.solritix.app.ui.couple.CoupleMemoriesViewModel";
    }
  }
}
