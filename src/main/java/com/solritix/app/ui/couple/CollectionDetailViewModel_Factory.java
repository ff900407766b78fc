/*
 * Builds CollectionDetailViewModel from a couple repository and a SavedStateHandle. The
 * constructor only records the two providers. Each call to get fetches one value from each
 * provider and hands them to newInstance, which calls the ViewModel constructor, so every call
 * produces a new ViewModel.
 */
package com.solritix.app.ui.couple;

import androidx.lifecycle.SavedStateHandle;

import com.solritix.app.data.repository.CoupleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectionDetailViewModel_Factory implements Factory<CollectionDetailViewModel> {
  private final Provider<CoupleRepository> repositoryProvider;

  /**
   * The handle is not read at construction but each time get runs, so every ViewModel receives
   * whatever this provider yields at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public CollectionDetailViewModel_Factory(Provider<CoupleRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CollectionDetailViewModel get() {
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static CollectionDetailViewModel_Factory create(
      Provider<CoupleRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CollectionDetailViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  /**
   * Builds the ViewModel directly from dependencies already at hand, with no providers involved
   * and no checks of its own.
   */
  public static CollectionDetailViewModel newInstance(CoupleRepository repository,
      SavedStateHandle savedStateHandle) {
    return new CollectionDetailViewModel(repository, savedStateHandle);
  }
}
