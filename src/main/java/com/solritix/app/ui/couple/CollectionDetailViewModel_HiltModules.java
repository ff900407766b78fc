/*
 * Contributes CollectionDetailViewModel to two Dagger multibindings: BindsModule maps its fully
 * qualified class name to the ViewModel, and KeyModule adds that name to a set of strings.
 */
package com.solritix.app.ui.couple;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CollectionDetailViewModel_HiltModules {
  private CollectionDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.solritix.app.ui.couple.CollectionDetailViewModel")
    public abstract ViewModel binds(CollectionDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Must return exactly the StringKey used above. A mismatch would leave the set naming a key
     * that the map lacks.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.solritix.app.ui.couple.CollectionDetailViewModel";
    }
  }
}
