/*
 * Builds ProfileViewModel objects for the Dagger graph from four dependencies: the session
 * manager, the guest session manager, the theme preferences and the auth repository. The factory
 * keeps one Provider for each, and every get call pulls a value from all four before passing them
 * to newInstance, which calls the constructor directly. The create method simply wraps the same
 * four Providers in a new factory.
 */
package com.solritix.app.ui.profile;

import com.solritix.app.data.local.GuestSessionManager;
import com.solritix.app.data.local.SessionManager;
import com.solritix.app.data.local.ThemePreferences;
import com.solritix.app.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<GuestSessionManager> guestSessionManagerProvider;

  private final Provider<ThemePreferences> themePreferencesProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public ProfileViewModel_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<GuestSessionManager> guestSessionManagerProvider,
      Provider<ThemePreferences> themePreferencesProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.guestSessionManagerProvider = guestSessionManagerProvider;
    this.themePreferencesProvider = themePreferencesProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Values are fetched in constructor-argument order, session manager first and auth repository
    // last; whether each object is newly built or shared depends on how its Provider is bound
    // elsewhere.
    return newInstance(sessionManagerProvider.get(), guestSessionManagerProvider.get(), themePreferencesProvider.get(), authRepositoryProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<SessionManager> sessionManagerProvider,
      Provider<GuestSessionManager> guestSessionManagerProvider,
      Provider<ThemePreferences> themePreferencesProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    // Argument order here must match the constructor's, since all four parameters are distinct
    // types but are passed purely by position.
    return new ProfileViewModel_Factory(sessionManagerProvider, guestSessionManagerProvider, themePreferencesProvider, authRepositoryProvider);
  }

  public static ProfileViewModel newInstance(SessionManager sessionManager,
      GuestSessionManager guestSessionManager, ThemePreferences themePreferences,
      AuthRepository authRepository) {
    // Bypasses the Providers entirely, so callers that already hold the four dependencies can
    // build a view model without the graph.
    return new ProfileViewModel(sessionManager, guestSessionManager, themePreferences, authRepository);
  }
}
