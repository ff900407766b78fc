/*
 * Registers LinkedModeViewModel with Hilt through two Dagger modules: KeyModule contributes the
 * class's qualified name to a string set, and BindsModule enters the view model into a map under
 * that string.
 */
package com.solritix.app.ui.linkedmode;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LinkedModeViewModel_HiltModules {
  private LinkedModeViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the StringKey on the binds method below so both registrations refer
      // to the same key.
      return "com.solritix.app.ui.linkedmode.LinkedModeViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.solritix.app.ui.linkedmode.LinkedModeViewModel")
    public abstract ViewModel binds(LinkedModeViewModel vm);
  }
}
