/*
 * Defines the Dagger component tree that Hilt uses for this app, as abstract types whose
 * implementations Dagger generates. SingletonC is the root; it installs the app, database, network
 * and worker modules, plus builder modules that make ActivityRetainedC and ServiceC its children.
 * ActivityRetainedC parents ActivityC and ViewModelC, ActivityC parents FragmentC and ViewC, and
 * FragmentC parents ViewWithFragmentC. A child is built only through its parent's builder, and it
 * can use every binding of its ancestors. Each builder module binds a generic Hilt builder type to
 * the matching Builder declared here, which is how Hilt's component managers create children on
 * demand.
 */
package com.solritix.app;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.solritix.app.di.AppModule;
import com.solritix.app.di.DatabaseModule;
import com.solritix.app.di.NetworkModule;
import com.solritix.app.ui.auth.AuthViewModel_HiltModules;
import com.solritix.app.ui.browse.BrowseViewModel_HiltModules;
import com.solritix.app.ui.couple.CollectionDetailViewModel_HiltModules;
import com.solritix.app.ui.couple.CoupleCollectionsViewModel_HiltModules;
import com.solritix.app.ui.couple.CoupleMemoriesViewModel_HiltModules;
import com.solritix.app.ui.couple.CoupleViewModel_HiltModules;
import com.solritix.app.ui.couple.CoupleWallpapersViewModel_HiltModules;
import com.solritix.app.ui.couple.WallpaperImageSelectorViewModel_HiltModules;
import com.solritix.app.ui.creators.CreatorProfileViewModel_HiltModules;
import com.solritix.app.ui.creators.CreatorsViewModel_HiltModules;
import com.solritix.app.ui.favourites.FavouritesViewModel_HiltModules;
import com.solritix.app.ui.home.HomeViewModel_HiltModules;
import com.solritix.app.ui.linkedmode.LinkedModeViewModel_HiltModules;
import com.solritix.app.ui.premium.SubscriptionViewModel_HiltModules;
import com.solritix.app.ui.profile.ProfileViewModel_HiltModules;
import com.solritix.app.ui.settings.AccountSettingsViewModel_HiltModules;
import com.solritix.app.ui.shop.ShopViewModel_HiltModules;
import com.solritix.app.ui.wallpaper.WallpaperDetailViewModel_HiltModules;
import com.solritix.app.wallpaper.CoupleWallpaperSyncWorker_HiltModule;
import com.solritix.app.wallpaper.MemoryWallpaperWorker_HiltModule;
import com.solritix.app.wallpaper.WallpaperCacheSyncWorker_HiltModule;
import com.solritix.app.wallpaper.WallpaperRotationWorker_HiltModule;
import com.solritix.app.wallpaper.engine.HertzWallpaperService_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class SolriTixApp_HiltComponents {
  /**
   * The private constructor stops instantiation, so the class serves only as a holder for the
   * nested types.
   */
  private SolriTixApp_HiltComponents() {
  }

  /**
   * Installed only by FragmentC, so ViewWithFragmentC becomes its child; requests for the
   * library's ViewWithFragmentComponentBuilder resolve to ViewWithFragmentC.Builder.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, which makes FragmentC a child of the activity component and lets the
   * fragment manager obtain its builder through the generic FragmentComponentBuilder type.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Also installed by ActivityC, so ViewC sits beside FragmentC under the activity and sees only
   * activity-level and higher bindings.
   */
  @Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC rather than ActivityC, so a ViewModel's component draws on
   * retained-level bindings and never on activity-level ones.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so a new ActivityC is built as its child and inherits the
   * ViewModel keys and SavedStateHandle support declared there.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by SingletonC; SingletonC's ActivityRetainedComponentBuilderEntryPoint exposes the
   * resulting builder to Hilt's retained-component manager.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by SingletonC, so ServiceC has access to every application-wide binding, including
   * those from NetworkModule and DatabaseModule.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Retained-scope component, parent of both ActivityC and ViewModelC. Each KeyModule here
   * registers one ViewModel with Hilt's factory, and the matching BindsModule in ViewModelC
   * supplies how to build it. The same eighteen ViewModels appear in both lists, so adding or
   * removing one requires editing both lists together. Lifecycle and SavedStateHandle modules live
   * here so every ViewModel built under this component can use them.
   */
  @Subcomponent(
      modules = {
          AccountSettingsViewModel_HiltModules.KeyModule.class,
          AuthViewModel_HiltModules.KeyModule.class,
          BrowseViewModel_HiltModules.KeyModule.class,
          CollectionDetailViewModel_HiltModules.KeyModule.class,
          CoupleCollectionsViewModel_HiltModules.KeyModule.class,
          CoupleMemoriesViewModel_HiltModules.KeyModule.class,
          CoupleViewModel_HiltModules.KeyModule.class,
          CoupleWallpapersViewModel_HiltModules.KeyModule.class,
          CreatorProfileViewModel_HiltModules.KeyModule.class,
          CreatorsViewModel_HiltModules.KeyModule.class,
          FavouritesViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LinkedModeViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          ShopViewModel_HiltModules.KeyModule.class,
          SubscriptionViewModel_HiltModules.KeyModule.class,
          WallpaperDetailViewModel_HiltModules.KeyModule.class,
          WallpaperImageSelectorViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Hilt reaches this builder through SingletonC's entry point; nothing else creates
    // ActivityRetainedC.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Activity component; because it implements MainActivity_GeneratedInjector, it performs
   * MainActivity's field injection. The default ViewModel factory module and the FragmentC and
   * ViewC builder modules hang off this level, and its entry-point interfaces let the activity
   * fetch the ViewModel factory and the fragment and view builders.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          HiltWrapper_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Component in which ViewModels are constructed. Each BindsModule contributes one ViewModel's
   * construction binding, and HiltViewModelFactory reads them all through
   * ViewModelFactoriesEntryPoint. A ViewModel missing here but keyed in ActivityRetainedC cannot
   * be built by the Hilt factory.
   */
  @Subcomponent(
      modules = {
          AccountSettingsViewModel_HiltModules.BindsModule.class,
          AuthViewModel_HiltModules.BindsModule.class,
          BrowseViewModel_HiltModules.BindsModule.class,
          CollectionDetailViewModel_HiltModules.BindsModule.class,
          CoupleCollectionsViewModel_HiltModules.BindsModule.class,
          CoupleMemoriesViewModel_HiltModules.BindsModule.class,
          CoupleViewModel_HiltModules.BindsModule.class,
          CoupleWallpapersViewModel_HiltModules.BindsModule.class,
          CreatorProfileViewModel_HiltModules.BindsModule.class,
          CreatorsViewModel_HiltModules.BindsModule.class,
          FavouritesViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LinkedModeViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          ShopViewModel_HiltModules.BindsModule.class,
          SubscriptionViewModel_HiltModules.BindsModule.class,
          WallpaperDetailViewModel_HiltModules.BindsModule.class,
          WallpaperImageSelectorViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Fragment component; it adds only the builder for views tied to a fragment, so fragment
   * bindings otherwise come from ActivityC and its ancestors.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * View component with no modules of its own; everything it supplies is inherited from ActivityC
   * and the components above it.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Fragment-bound view component, also without modules; it exists only as FragmentC's child so a
   * view can reach fragment-level bindings.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Service component whose only injection target here is HertzWallpaperService; it is created
   * through ServiceCBuilderModule, so its parent is SingletonC.
   */
  @Subcomponent
  public abstract static class ServiceC implements HertzWallpaperService_GeneratedInjector, ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          AppModule.class,
          CoupleWallpaperSyncWorker_HiltModule.class,
          DatabaseModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          MemoryWallpaperWorker_HiltModule.class,
          NetworkModule.class,
          WallpaperCacheSyncWorker_HiltModule.class,
          WallpaperRotationWorker_HiltModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements SolriTixApp_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }
}
