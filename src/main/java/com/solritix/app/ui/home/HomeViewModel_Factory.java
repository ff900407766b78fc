/*
 * Builds HomeViewModel objects for the Dagger graph: the factory keeps one Provider per
 * constructor dependency, and each get call pulls a value from every Provider and hands them to
 * newInstance, which calls the constructor directly.
 */
package com.solritix.app.ui.home;

import com.solritix.app.data.local.SubscriptionManager;
import com.solritix.app.data.repository.ContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  public HomeViewModel_Factory(Provider<ContentRepository> contentRepositoryProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
  }

  @Override
  public HomeViewModel get() {
    // Values are pulled in constructor-argument order, content repository first; whether each call
    // yields a new or a shared object depends on how those Providers are bound elsewhere.
    return newInstance(contentRepositoryProvider.get(), subscriptionManagerProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider) {
    return new HomeViewModel_Factory(contentRepositoryProvider, subscriptionManagerProvider);
  }

  public static HomeViewModel newInstance(ContentRepository contentRepository,
      SubscriptionManager subscriptionManager) {
    return new HomeViewModel(contentRepository, subscriptionManager);
  }
}
