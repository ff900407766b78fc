/*
 * Contributes BrowseViewModel to two Dagger multibindings: a map of ViewModel keyed by its fully
 * qualified class name, and a set holding that same name.
 */
package com.solritix.app.ui.browse;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class BrowseViewModel_HiltModules {
  private BrowseViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.solritix.app.ui.browse.BrowseViewModel")
    public abstract ViewModel binds(BrowseViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This literal stays identical to the StringKey in BindsModule, so that the set and the map
     * both refer to one entry.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.solritix.app.ui.browse.BrowseViewModel";
    }
  }
}
