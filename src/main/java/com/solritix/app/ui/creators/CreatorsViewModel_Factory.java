/*
 * Builds a CreatorsViewModel, which needs only the content repository. get() resolves the Provider
 * and calls newInstance(), which runs the constructor. create() wraps a Provider in a new factory.
 */
package com.solritix.app.ui.creators;

import com.solritix.app.data.repository.ContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreatorsViewModel_Factory implements Factory<CreatorsViewModel> {
  private final Provider<ContentRepository> contentRepositoryProvider;

  public CreatorsViewModel_Factory(Provider<ContentRepository> contentRepositoryProvider) {
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  /**
   * Each call resolves the repository Provider again and returns a new view model instance.
   */
  @Override
  public CreatorsViewModel get() {
    return newInstance(contentRepositoryProvider.get());
  }

  public static CreatorsViewModel_Factory create(
      Provider<ContentRepository> contentRepositoryProvider) {
    return new CreatorsViewModel_Factory(contentRepositoryProvider);
  }

  public static CreatorsViewModel newInstance(ContentRepository contentRepository) {
    return new CreatorsViewModel(contentRepository);
  }
}
