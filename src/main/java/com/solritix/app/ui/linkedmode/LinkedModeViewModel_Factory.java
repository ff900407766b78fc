/*
 * Builds LinkedModeViewModel objects for the Dagger graph: the factory keeps a Provider for the
 * sync manager and one for the partner DAO, and each get call pulls a value from both and passes
 * them to newInstance, which calls the constructor directly.
 */
package com.solritix.app.ui.linkedmode;

import com.solritix.app.data.local.db.LinkedPartnerDao;
import com.solritix.app.wallpaper.sync.VisualLayerSyncManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LinkedModeViewModel_Factory implements Factory<LinkedModeViewModel> {
  private final Provider<VisualLayerSyncManager> syncManagerProvider;

  private final Provider<LinkedPartnerDao> linkedPartnerDaoProvider;

  public LinkedModeViewModel_Factory(Provider<VisualLayerSyncManager> syncManagerProvider,
      Provider<LinkedPartnerDao> linkedPartnerDaoProvider) {
    this.syncManagerProvider = syncManagerProvider;
    this.linkedPartnerDaoProvider = linkedPartnerDaoProvider;
  }

  @Override
  public LinkedModeViewModel get() {
    // The sync manager is fetched before the DAO, matching the constructor's parameter order; each
    // Provider's binding decides whether the returned objects are new or shared.
    return newInstance(syncManagerProvider.get(), linkedPartnerDaoProvider.get());
  }

  public static LinkedModeViewModel_Factory create(
      Provider<VisualLayerSyncManager> syncManagerProvider,
      Provider<LinkedPartnerDao> linkedPartnerDaoProvider) {
    return new LinkedModeViewModel_Factory(syncManagerProvider, linkedPartnerDaoProvider);
  }

  public static LinkedModeViewModel newInstance(VisualLayerSyncManager syncManager,
      LinkedPartnerDao linkedPartnerDao) {
    return new LinkedModeViewModel(syncManager, linkedPartnerDao);
  }
}
