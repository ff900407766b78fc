/*
 * Builds a WallpaperImageSelectorViewModel by holding four Providers and pulling one value from
 * each when get() is called. The static create() wraps the Providers in a new factory.
 * newInstance() takes dependencies that are already resolved and calls the constructor directly.
 * Both paths pass arguments in the same order: repository, subscription manager, wallpaper
 * manager, saved state.
 */
package com.solritix.app.ui.couple;

import androidx.lifecycle.SavedStateHandle;

import com.solritix.app.data.local.SubscriptionManager;
import com.solritix.app.data.repository.CoupleRepository;
import com.solritix.app.wallpaper.HertzWallpaperManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WallpaperImageSelectorViewModel_Factory implements Factory<WallpaperImageSelectorViewModel> {
  /**
   * The Providers are stored unresolved, so nothing is created until get() runs.
   */
  private final Provider<CoupleRepository> repositoryProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<HertzWallpaperManager> wallpaperManagerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public WallpaperImageSelectorViewModel_Factory(
      Provider<CoupleRepository> repositoryProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<HertzWallpaperManager> wallpaperManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.wallpaperManagerProvider = wallpaperManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Each call asks every Provider again. Whether the view model shares dependency instances with
   * other callers depends on how each Provider is scoped, not on this factory.
   */
  @Override
  public WallpaperImageSelectorViewModel get() {
    return newInstance(repositoryProvider.get(), subscriptionManagerProvider.get(), wallpaperManagerProvider.get(), savedStateHandleProvider.get());
  }

  public static WallpaperImageSelectorViewModel_Factory create(
      Provider<CoupleRepository> repositoryProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<HertzWallpaperManager> wallpaperManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new WallpaperImageSelectorViewModel_Factory(repositoryProvider, subscriptionManagerProvider, wallpaperManagerProvider, savedStateHandleProvider);
  }

  /**
   * The argument order must match the view model's constructor, and get() relies on it.
   */
  public static WallpaperImageSelectorViewModel newInstance(CoupleRepository repository,
      SubscriptionManager subscriptionManager, HertzWallpaperManager wallpaperManager,
      SavedStateHandle savedStateHandle) {
    return new WallpaperImageSelectorViewModel(repository, subscriptionManager, wallpaperManager, savedStateHandle);
  }
}
