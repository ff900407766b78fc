/*
 * Registers AuthViewModel with Dagger twice: BindsModule adds it to a string-keyed map of
 * ViewModel, and KeyModule adds the same fully qualified name to a set of strings.
 */
package com.solritix.app.ui.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AuthViewModel_HiltModules {
  private AuthViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.solritix.app.ui.auth.AuthViewModel")
    public abstract ViewModel binds(AuthViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned literal must match the StringKey above, so that the set names the map's entry.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.solritix.app.ui.auth.AuthViewModel";
    }
  }
}
