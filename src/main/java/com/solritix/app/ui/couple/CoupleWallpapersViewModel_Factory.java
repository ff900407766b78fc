/*
 * Builds CoupleWallpapersViewModel from seven dependencies: couple and content repositories, a
 * subscription manager, a wallpaper scheduler, wallpaper schedule preferences, a
 * HertzWallpaperManager and a SavedStateHandle. create wraps the constructor, which only records
 * the providers. get resolves all seven and forwards them to newInstance, which calls the
 * ViewModel constructor. No instance is kept, so every get returns a new ViewModel built from
 * freshly requested dependencies.
 */
package com.solritix.app.ui.couple;

import androidx.lifecycle.SavedStateHandle;

import com.solritix.app.data.local.SubscriptionManager;
import com.solritix.app.data.repository.ContentRepository;
import com.solritix.app.data.repository.CoupleRepository;
import com.solritix.app.wallpaper.HertzWallpaperManager;
import com.solritix.app.wallpaper.WallpaperSchedulePreferences;
import com.solritix.app.wallpaper.WallpaperScheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoupleWallpapersViewModel_Factory implements Factory<CoupleWallpapersViewModel> {
  private final Provider<CoupleRepository> repositoryProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<WallpaperScheduler> wallpaperSchedulerProvider;

  /**
   * The field name differs from its type: it supplies the WallpaperSchedulePreferences passed as
   * the fifth constructor argument.
   */
  private final Provider<WallpaperSchedulePreferences> schedulePrefsProvider;

  /**
   * Likewise, this field supplies the HertzWallpaperManager passed as the sixth argument.
   */
  private final Provider<HertzWallpaperManager> wallpaperManagerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public CoupleWallpapersViewModel_Factory(Provider<CoupleRepository> repositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<WallpaperScheduler> wallpaperSchedulerProvider,
      Provider<WallpaperSchedulePreferences> schedulePrefsProvider,
      Provider<HertzWallpaperManager> wallpaperManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.wallpaperSchedulerProvider = wallpaperSchedulerProvider;
    this.schedulePrefsProvider = schedulePrefsProvider;
    this.wallpaperManagerProvider = wallpaperManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Providers are queried left to right in constructor order, the repository first and the
   * SavedStateHandle last. If one throws, the remaining providers are not called and no ViewModel
   * is built.
   */
  @Override
  public CoupleWallpapersViewModel get() {
    return newInstance(repositoryProvider.get(), contentRepositoryProvider.get(), subscriptionManagerProvider.get(), wallpaperSchedulerProvider.get(), schedulePrefsProvider.get(), wallpaperManagerProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Returns a new factory on every call. Unlike the key factories, no instance is shared.
   */
  public static CoupleWallpapersViewModel_Factory create(
      Provider<CoupleRepository> repositoryProvider,
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<WallpaperScheduler> wallpaperSchedulerProvider,
      Provider<WallpaperSchedulePreferences> schedulePrefsProvider,
      Provider<HertzWallpaperManager> wallpaperManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CoupleWallpapersViewModel_Factory(repositoryProvider, contentRepositoryProvider, subscriptionManagerProvider, wallpaperSchedulerProvider, schedulePrefsProvider, wallpaperManagerProvider, savedStateHandleProvider);
  }

  /**
   * Builds the ViewModel directly when all seven dependencies are already at hand. It performs no
   * checks of its own and forwards the arguments unchanged, in constructor order.
   */
  public static CoupleWallpapersViewModel newInstance(CoupleRepository repository,
      ContentRepository contentRepository, SubscriptionManager subscriptionManager,
      WallpaperScheduler wallpaperScheduler, WallpaperSchedulePreferences schedulePrefs,
      HertzWallpaperManager wallpaperManager, SavedStateHandle savedStateHandle) {
    return new CoupleWallpapersViewModel(repository, contentRepository, subscriptionManager, wallpaperScheduler, schedulePrefs, wallpaperManager, savedStateHandle);
  }
}
