/*
 * Builds a FavouritesViewModel from a user repository Provider. get() resolves that Provider and
 * hands the result to newInstance(), which calls the constructor. create() wraps a Provider in a
 * new factory.
 */
package com.solritix.app.ui.favourites;

import com.solritix.app.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavouritesViewModel_Factory implements Factory<FavouritesViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public FavouritesViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Each call asks the Provider again, so any reuse of the repository depends on its scoping.
   */
  @Override
  public FavouritesViewModel get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static FavouritesViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new FavouritesViewModel_Factory(userRepositoryProvider);
  }

  public static FavouritesViewModel newInstance(UserRepository userRepository) {
    return new FavouritesViewModel(userRepository);
  }
}
