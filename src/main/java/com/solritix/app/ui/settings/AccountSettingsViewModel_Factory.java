/*
 * Builds an AccountSettingsViewModel for Dagger by asking the held UserRepository provider for a
 * repository each time get() runs, so every call constructs a new view model.
 */
package com.solritix.app.ui.settings;

import com.solritix.app.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountSettingsViewModel_Factory implements Factory<AccountSettingsViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public AccountSettingsViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public AccountSettingsViewModel get() {
    // The repository is resolved here, at request time, not when the factory is built; newInstance
    // then calls the constructor directly.
    return newInstance(userRepositoryProvider.get());
  }

  public static AccountSettingsViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new AccountSettingsViewModel_Factory(userRepositoryProvider);
  }

  public static AccountSettingsViewModel newInstance(UserRepository userRepository) {
    return new AccountSettingsViewModel(userRepository);
  }
}
