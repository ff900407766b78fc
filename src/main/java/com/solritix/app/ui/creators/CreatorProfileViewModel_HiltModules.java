/*
 * Registers CreatorProfileViewModel in two places. BindsModule puts it into a map of ViewModel
 * keyed by its fully qualified class name. KeyModule contributes the same name to a set of
 * strings.
 */
package com.solritix.app.ui.creators;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CreatorProfileViewModel_HiltModules {
  private CreatorProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must equal the string that KeyModule.provide() returns, and currently it does.
     */
    @Binds
    @IntoMap
    @StringKey("com.solritix.app.ui.creators.CreatorProfileViewModel")
    public abstract ViewModel binds(CreatorProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.solritix.app.ui.creators.CreatorProfileViewModel";
    }
  }
}
