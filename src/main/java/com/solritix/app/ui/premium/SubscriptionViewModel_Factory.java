/*
 * Builds SubscriptionViewModel objects for the Dagger graph: the factory keeps a Provider for the
 * subscription repository and one for the subscription manager, and each get call pulls a value
 * from both and hands them to newInstance, which invokes the constructor directly.
 */
package com.solritix.app.ui.premium;

import com.solritix.app.data.local.SubscriptionManager;
import com.solritix.app.data.repository.SubscriptionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionViewModel_Factory implements Factory<SubscriptionViewModel> {
  private final Provider<SubscriptionRepository> repositoryProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  public SubscriptionViewModel_Factory(Provider<SubscriptionRepository> repositoryProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
  }

  @Override
  public SubscriptionViewModel get() {
    // The repository is fetched before the manager, following the constructor's parameter order;
    // whether either object is new or shared depends on its Provider's binding.
    return newInstance(repositoryProvider.get(), subscriptionManagerProvider.get());
  }

  public static SubscriptionViewModel_Factory create(
      Provider<SubscriptionRepository> repositoryProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider) {
    return new SubscriptionViewModel_Factory(repositoryProvider, subscriptionManagerProvider);
  }

  public static SubscriptionViewModel newInstance(SubscriptionRepository repository,
      SubscriptionManager subscriptionManager) {
    return new SubscriptionViewModel(repository, subscriptionManager);
  }
}
