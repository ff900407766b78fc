/*
 * Sets SolriTixApp's workerFactory field from a stored Provider of HiltWorkerFactory.
 * injectMembers calls get once per injection and passes the result to the static setter, which can
 * also be called directly with a ready factory.
 */
package com.solritix.app;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SolriTixApp_MembersInjector implements MembersInjector<SolriTixApp> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public SolriTixApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<SolriTixApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new SolriTixApp_MembersInjector(workerFactoryProvider);
  }

  @Override
  public void injectMembers(SolriTixApp instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static void injectWorkerFactory(SolriTixApp instance,
      HiltWorkerFactory workerFactory) {
    // The write is a direct field assignment, so workerFactory in SolriTixApp must stay
    // non-private and visible within this package.
    instance.workerFactory = workerFactory;
  }
}
