/*
 * Adds ShopViewModel to Hilt's view model bindings. BindsModule maps it as a ViewModel under its
 * class name, and KeyModule contributes that same name to a set of keys.
 */
package com.solritix.app.ui.shop;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ShopViewModel_HiltModules {
  private ShopViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Keep this map key identical to the string KeyModule.provide returns.
     */
    @Binds
    @IntoMap
    @StringKey("com.solritix.app.ui.shop.ShopViewModel")
    public abstract ViewModel binds(ShopViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.solritix.app.ui.shop.ShopViewModel";
    }
  }
}
