/*
 * Contributes CoupleViewModel to two Dagger multibindings: BindsModule maps its fully qualified
 * class name to the ViewModel, and KeyModule adds that name to a set of strings.
 */
package com.solritix.app.ui.couple;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CoupleViewModel_HiltModules {
  private CoupleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.solritix.app.ui.couple.CoupleViewModel")
    public abstract ViewModel binds(CoupleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned name must equal the StringKey in BindsModule, so that the set and the map refer
     * to the same entry.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.solritix.app.ui.couple.CoupleViewModel";
    }
  }
}
