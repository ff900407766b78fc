/*
 * Contributes CoupleCollectionsViewModel to two Dagger multibindings: BindsModule enters it in a
 * ViewModel map keyed by its fully qualified name, and KeyModule adds that name to a string set.
 */
package com.solritix.app.ui.couple;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CoupleCollectionsViewModel_HiltModules {
  private CoupleCollectionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.solritix.app.ui.couple.CoupleCollectionsViewModel")
    public abstract ViewModel binds(CoupleCollectionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This literal is kept equal to the StringKey in BindsModule, so that the set entry and the
     * map key refer to the same ViewModel.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.solritix.app.ui.couple.CoupleCollectionsViewModel";
    }
  }
}
