/*
 * Creates ShopViewModel instances for Dagger from a SessionManager and a SubscriptionRepository.
 * The constructor only stores the two providers, so no dependency is created until a view model is
 * requested through get(), which resolves both providers and passes the results to newInstance.
 */
package com.solritix.app.ui.shop;

import com.solritix.app.data.local.SessionManager;
import com.solritix.app.data.repository.SubscriptionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopViewModel_Factory implements Factory<ShopViewModel> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  public ShopViewModel_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
  }

  @Override
  public ShopViewModel get() {
    // Both providers are asked on every call, in constructor order: the session manager first,
    // then the subscription repository. Each call returns a new view model, and this factory
    // caches nothing.
    return newInstance(sessionManagerProvider.get(), subscriptionRepositoryProvider.get());
  }

  public static ShopViewModel_Factory create(Provider<SessionManager> sessionManagerProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    return new ShopViewModel_Factory(sessionManagerProvider, subscriptionRepositoryProvider);
  }

  /**
   * Builds the view model directly from ready dependencies, with no providers involved.
   */
  public static ShopViewModel newInstance(SessionManager sessionManager,
      SubscriptionRepository subscriptionRepository) {
    return new ShopViewModel(sessionManager, subscriptionRepository);
  }
}
