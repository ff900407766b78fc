/*
 * Builds a CreatorProfileViewModel from two Providers, one for saved state and one for the content
 * repository. get() resolves both in that order and passes them to newInstance(), which calls the
 * constructor. create() is a static shortcut that wraps the Providers in a new factory.
 */
package com.solritix.app.ui.creators;

import androidx.lifecycle.SavedStateHandle;

import com.solritix.app.data.repository.ContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreatorProfileViewModel_Factory implements Factory<CreatorProfileViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  public CreatorProfileViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  /**
   * Each call resolves both Providers again and returns a new view model. Any sharing of the saved
   * state or repository comes from the Providers' own scoping.
   */
  @Override
  public CreatorProfileViewModel get() {
    return newInstance(savedStateHandleProvider.get(), contentRepositoryProvider.get());
  }

  public static CreatorProfileViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    return new CreatorProfileViewModel_Factory(savedStateHandleProvider, contentRepositoryProvider);
  }

  /**
   * Saved state comes first here, matching the view model's constructor.
   */
  public static CreatorProfileViewModel newInstance(SavedStateHandle savedStateHandle,
      ContentRepository contentRepository) {
    return new CreatorProfileViewModel(savedStateHandle, contentRepository);
  }
}
