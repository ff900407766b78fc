/*
 * Builds CoupleMemoriesViewModel from five dependencies: a couple repository, a memory photo
 * uploader, a subscription manager, a wallpaper scheduler and a SavedStateHandle. create and the
 * constructor only store the providers. get resolves all five in parameter order and passes them
 * to newInstance, which invokes the ViewModel constructor. Because nothing is cached here, each
 * get produces a separate ViewModel.
 */
package com.solritix.app.ui.couple;

import androidx.lifecycle.SavedStateHandle;

import com.solritix.app.data.local.SubscriptionManager;
import com.solritix.app.data.remote.upload.MemoryPhotoUploader;
import com.solritix.app.data.repository.CoupleRepository;
import com.solritix.app.wallpaper.WallpaperScheduler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoupleMemoriesViewModel_Factory implements Factory<CoupleMemoriesViewModel> {
  private final Provider<CoupleRepository> repositoryProvider;

  private final Provider<MemoryPhotoUploader> photoUploaderProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<WallpaperScheduler> wallpaperSchedulerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * This constructor only stores the providers. Any failure in resolving a dependency shows up
   * later, when get calls that provider.
   */
  public CoupleMemoriesViewModel_Factory(Provider<CoupleRepository> repositoryProvider,
      Provider<MemoryPhotoUploader> photoUploaderProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<WallpaperScheduler> wallpaperSchedulerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.photoUploaderProvider = photoUploaderProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.wallpaperSchedulerProvider = wallpaperSchedulerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Providers are queried left to right: the repository first and the SavedStateHandle last. A
   * provider that throws stops all later ones from being queried.
   */
  @Override
  public CoupleMemoriesViewModel get() {
    return newInstance(repositoryProvider.get(), photoUploaderProvider.get(), subscriptionManagerProvider.get(), wallpaperSchedulerProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Returns a new factory on every call. Unlike the key factories, which share one holder
   * instance, this factory is not shared.
   */
  public static CoupleMemoriesViewModel_Factory create(
      Provider<CoupleRepository> repositoryProvider,
      Provider<MemoryPhotoUploader> photoUploaderProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<WallpaperScheduler> wallpaperSchedulerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CoupleMemoriesViewModel_Factory(repositoryProvider, photoUploaderProvider, subscriptionManagerProvider, wallpaperSchedulerProvider, savedStateHandleProvider);
  }

  /**
   * Lets a caller that already holds all five dependencies build the ViewModel directly. The
   * arguments are forwarded unchanged and in the same order.
   */
  public static CoupleMemoriesViewModel newInstance(CoupleRepository repository,
      MemoryPhotoUploader photoUploader, SubscriptionManager subscriptionManager,
      WallpaperScheduler wallpaperScheduler, SavedStateHandle savedStateHandle) {
    return new CoupleMemoriesViewModel(repository, photoUploader, subscriptionManager, wallpaperScheduler, savedStateHandle);
  }
}
