/*
 * Contributes CoupleWallpapersViewModel to two Dagger multibindings: BindsModule enters it in a
 * ViewModel map keyed by its fully qualified name, and KeyModule adds that name to a string set.
 */
package com.solritix.app.ui.couple;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CoupleWallpapersViewModel_HiltModules {
  private CoupleWallpapersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.solritix.app.ui.couple.CoupleWallpapersViewModel")
    public abstract ViewModel binds(CoupleWallpapersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This literal must stay identical to the StringKey above. Otherwise the set would name a key
     * with no matching map entry.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.solritix.app.ui.couple.CoupleWallpapersViewModel";
    }
  }
}
