/*
 * Fills three fields of an existing MainActivity (sessionManager, guestSessionManager,
 * themePreferences) from Providers. The constructor, or the static create factory, only stores the
 * three providers and resolves nothing. injectMembers later calls get on each provider in a fixed
 * order and passes each result to its static setter. The setters take ready instances, so other
 * code can call them directly without any provider.
 */
package com.solritix.app;

import com.solritix.app.data.local.GuestSessionManager;
import com.solritix.app.data.local.SessionManager;
import com.solritix.app.data.local.ThemePreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<GuestSessionManager> guestSessionManagerProvider;

  private final Provider<ThemePreferences> themePreferencesProvider;

  public MainActivity_MembersInjector(Provider<SessionManager> sessionManagerProvider,
      Provider<GuestSessionManager> guestSessionManagerProvider,
      Provider<ThemePreferences> themePreferencesProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.guestSessionManagerProvider = guestSessionManagerProvider;
    this.themePreferencesProvider = themePreferencesProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<GuestSessionManager> guestSessionManagerProvider,
      Provider<ThemePreferences> themePreferencesProvider) {
    return new MainActivity_MembersInjector(sessionManagerProvider, guestSessionManagerProvider, themePreferencesProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // get runs on every injection, so whether each activity receives a shared or a fresh instance
    // depends on how that provider is bound, not on this class.
    injectSessionManager(instance, sessionManagerProvider.get());
    injectGuestSessionManager(instance, guestSessionManagerProvider.get());
    injectThemePreferences(instance, themePreferencesProvider.get());
  }

  /**
   * The setters write straight into the activity's fields, so those fields in MainActivity must
   * stay non-private and visible within this package.
   */
  public static void injectSessionManager(MainActivity instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectGuestSessionManager(MainActivity instance,
      GuestSessionManager guestSessionManager) {
    instance.guestSessionManager = guestSessionManager;
  }

  public static void injectThemePreferences(MainActivity instance,
      ThemePreferences themePreferences) {
    instance.themePreferences = themePreferences;
  }
}
