/*
 * Registers AccountSettingsViewModel with Hilt's view model support. BindsModule places it in a
 * ViewModel map under its fully qualified class name, and KeyModule adds the same name to a set of
 * strings.
 */
package com.solritix.app.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AccountSettingsViewModel_HiltModules {
  private AccountSettingsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key and the string KeyModule.provide returns are identical; a rename must update
     * both together.
     */
    @Binds
    @IntoMap
    @StringKey("com.solritix.app.ui.settings.AccountSettingsViewModel")
    public abstract ViewModel binds(AccountSettingsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.solritix.app.ui.settings.AccountSettingsViewModel";
    }
  }
}
