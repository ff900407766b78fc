/*
 * Builds CoupleCollectionsViewModel from a couple repository and a SavedStateHandle. create and
 * the constructor only store the providers. get resolves one value from each, in parameter order,
 * and forwards them to newInstance, which invokes the constructor. Nothing is cached, so each get
 * returns a separate ViewModel.
 */
package com.solritix.app.ui.couple;

import androidx.lifecycle.SavedStateHandle;

import com.solritix.app.data.repository.CoupleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoupleCollectionsViewModel_Factory implements Factory<CoupleCollectionsViewModel> {
  private final Provider<CoupleRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public CoupleCollectionsViewModel_Factory(Provider<CoupleRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CoupleCollectionsViewModel get() {
    // The repository is resolved before the handle. If the repository provider throws, the handle
    // provider is never called and no ViewModel is built.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static CoupleCollectionsViewModel_Factory create(
      Provider<CoupleRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CoupleCollectionsViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  public static CoupleCollectionsViewModel newInstance(CoupleRepository repository,
      SavedStateHandle savedStateHandle) {
    return new CoupleCollectionsViewModel(repository, savedStateHandle);
  }
}
