/*
 * Builds CoupleViewModel from a couple repository and a session manager. The providers are stored
 * by the constructor or by create. Each get resolves both and passes them through newInstance to
 * the ViewModel constructor, so every call yields a new ViewModel.
 */
package com.solritix.app.ui.couple;

import com.solritix.app.data.local.SessionManager;
import com.solritix.app.data.repository.CoupleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoupleViewModel_Factory implements Factory<CoupleViewModel> {
  private final Provider<CoupleRepository> repositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public CoupleViewModel_Factory(Provider<CoupleRepository> repositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public CoupleViewModel get() {
    // Arguments are evaluated left to right, so the repository provider runs first. If it throws,
    // the session manager is never requested.
    return newInstance(repositoryProvider.get(), sessionManagerProvider.get());
  }

  public static CoupleViewModel_Factory create(Provider<CoupleRepository> repositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new CoupleViewModel_Factory(repositoryProvider, sessionManagerProvider);
  }

  public static CoupleViewModel newInstance(CoupleRepository repository,
      SessionManager sessionManager) {
    return new CoupleViewModel(repository, sessionManager);
  }
}
