/*
 * Builds BrowseViewModel instances from a content repository and a subscription manager. The
 * providers are stored at construction and left untouched until get. Then get takes one value from
 * each provider and passes both to newInstance, which calls the constructor directly, so every get
 * yields a fresh ViewModel.
 */
package com.solritix.app.ui.browse;

import com.solritix.app.data.local.SubscriptionManager;
import com.solritix.app.data.repository.ContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrowseViewModel_Factory implements Factory<BrowseViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  public BrowseViewModel_Factory(Provider<ContentRepository> contentRepositoryProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
  }

  /**
   * Java evaluates arguments left to right, so the repository provider is queried before the
   * subscription manager provider. If the first one throws, the second is never asked.
   */
  @Override
  public BrowseViewModel get() {
    return newInstance(contentRepositoryProvider.get(), subscriptionManagerProvider.get());
  }

  public static BrowseViewModel_Factory create(
      Provider<ContentRepository> contentRepositoryProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider) {
    return new BrowseViewModel_Factory(contentRepositoryProvider, subscriptionManagerProvider);
  }

  public static BrowseViewModel newInstance(ContentRepository contentRepository,
      SubscriptionManager subscriptionManager) {
    return new BrowseViewModel(contentRepository, subscriptionManager);
  }
}
