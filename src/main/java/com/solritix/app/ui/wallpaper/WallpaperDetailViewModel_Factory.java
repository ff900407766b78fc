/*
 * Builds WallpaperDetailViewModel instances for Dagger from four dependencies: a content
 * repository, a wallpaper manager, a session manager and a subscription manager. The constructor
 * only stores the providers. get() asks each provider once per call and hands the results to
 * newInstance, which invokes the view model constructor. create offers the same construction
 * through a static entry point for wiring code.
 */
package com.solritix.app.ui.wallpaper;

import com.solritix.app.data.local.SessionManager;
import com.solritix.app.data.local.SubscriptionManager;
import com.solritix.app.data.repository.ContentRepository;
import com.solritix.app.wallpaper.HertzWallpaperManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WallpaperDetailViewModel_Factory implements Factory<WallpaperDetailViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<HertzWallpaperManager> wallpaperManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  /**
   * Only stores the providers; building the factory triggers no dependency creation.
   */
  public WallpaperDetailViewModel_Factory(Provider<ContentRepository> contentRepositoryProvider,
      Provider<HertzWallpaperManager> wallpaperManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.wallpaperManagerProvider = wallpaperManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
  }

  @Override
  public WallpaperDetailViewModel get() {
    // All four providers are resolved on every call, in the order the view model constructor
    // expects. Whether the dependencies are shared or fresh depends on the providers passed in,
    // because this factory keeps no instance of its own.
    return newInstance(contentRepositoryProvider.get(), wallpaperManagerProvider.get(), sessionManagerProvider.get(), subscriptionManagerProvider.get());
  }

  public static WallpaperDetailViewModel_Factory create(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<HertzWallpaperManager> wallpaperManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider) {
    return new WallpaperDetailViewModel_Factory(contentRepositoryProvider, wallpaperManagerProvider, sessionManagerProvider, subscriptionManagerProvider);
  }

  /**
   * Direct construction from already resolved dependencies; get() funnels through here, so any
   * change to the constructor's parameters lands in this one place.
   */
  public static WallpaperDetailViewModel newInstance(ContentRepository contentRepository,
      HertzWallpaperManager wallpaperManager, SessionManager sessionManager,
      SubscriptionManager subscriptionManager) {
    return new WallpaperDetailViewModel(contentRepository, wallpaperManager, sessionManager, subscriptionManager);
  }
}
