/*
 * Declares the Dagger component tree Hilt uses for the app: a singleton root, an activity-retained
 * child, then per-activity, per-ViewModel, per-fragment, per-view and per-service children. Each
 * child is attached to its parent by a small module that lists it under subcomponents and binds
 * its Builder to Hilt's generic builder type, which is how Hilt's component managers get a builder
 * from the parent through an entry point. A child sees every binding of its ancestors, never the
 * reverse. Each component implements the injector interfaces of the classes it injects.
 */
package com.hf.quotedreplies;

import com.hf.quotedreplies.analytics.AnalyticsModule;
import com.hf.quotedreplies.feature.downloadVideo.MediaDownloadActivity_GeneratedInjector;
import com.hf.quotedreplies.feature.downloadVideo.MediaDownloadViewModel_HiltModules;
import com.hf.quotedreplies.feature.downloadVideo.RenderingProgressDialogFragment_GeneratedInjector;
import com.hf.quotedreplies.feature.downloadVideo.VideoDownloadTypeSelectionFragment_GeneratedInjector;
import com.hf.quotedreplies.feature.home.HomeActivity_GeneratedInjector;
import com.hf.quotedreplies.feature.home.HomeViewModel_HiltModules;
import com.hf.quotedreplies.feature.player.VideoPlayerActivity_GeneratedInjector;
import com.hf.quotedreplies.feature.screenshot.BackgroundSelectionFragment_GeneratedInjector;
import com.hf.quotedreplies.feature.screenshot.EditOptionsFragment_GeneratedInjector;
import com.hf.quotedreplies.feature.screenshot.EffectsOptionsFragment_GeneratedInjector;
import com.hf.quotedreplies.feature.screenshot.PatternEditFragment_GeneratedInjector;
import com.hf.quotedreplies.feature.screenshot.PexelsBgFragment_GeneratedInjector;
import com.hf.quotedreplies.feature.screenshot.PexelsBgViewModel_HiltModules;
import com.hf.quotedreplies.feature.screenshot.ScreenShotPreviewActivity_GeneratedInjector;
import com.hf.quotedreplies.feature.screenshot.ScreenShotPreviewViewModel_HiltModules;
import com.hf.quotedreplies.feature.screenshot.SelectedEffectDetailFragment_GeneratedInjector;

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
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holder only; the private constructor prevents instantiation, and all content lives in the nested
 * types.
 */
public final class QuotedApp_HiltComponents {
  private QuotedApp_HiltComponents() {
  }

  @Component(
      modules = {
          AnalyticsModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements QuotedApp_GeneratedInjector,
      ShareBroadcastReceiver_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Registers ServiceC as a child of SingletonC so its Builder becomes injectable in the root.
   */
  @Module(
      subcomponents = {
          ServiceC.class
      }
  )
  interface ServiceCBuilderModule {
    // Exposes ServiceC.Builder under the generic ServiceComponentBuilder type, which
    // ServiceComponentManager requests through the root's entry point.
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Per-service child with no modules or injectors of its own, so it offers only what SingletonC
   * provides.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    /**
     * Dagger implements this builder; its methods come from ServiceComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Registers ActivityRetainedC as a child of the root so its Builder can be bound below.
   */
  @Module(
      subcomponents = {
          ActivityRetainedC.class
      }
  )
  interface ActivityRetainedCBuilderModule {
    // Lets the retained-component manager request a builder by the generic type rather than this
    // concrete one.
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          MediaDownloadViewModel_HiltModules.KeyModule.class,
          PexelsBgViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          ScreenShotPreviewViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Reached via the entry point on SingletonC; each built instance is a separate retained scope.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Attaches ViewModelC beneath ActivityRetainedC, so ViewModels can use retained-scoped bindings
   * but not ActivityC's, which is a sibling.
   */
  @Module(
      subcomponents = {
          ViewModelC.class
      }
  )
  interface ViewModelCBuilderModule {
    // Exposes ViewModelC.Builder under the generic builder type for code that requests it by that
    // type.
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Registers ActivityC under the retained component, so each activity's graph can read
   * retained-scoped bindings.
   */
  @Module(
      subcomponents = {
          ActivityC.class
      }
  )
  interface ActivityCBuilderModule {
    // Reached through ActivityComponentBuilderEntryPoint on ActivityRetainedC.
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * One instance per activity; it injects the four activity classes it implements and parents
   * FragmentC and ViewC. An injected activity whose injector interface is not listed here gets no
   * inject method on this component.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MediaDownloadActivity_GeneratedInjector,
      HomeActivity_GeneratedInjector,
      VideoPlayerActivity_GeneratedInjector,
      ScreenShotPreviewActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Builder handed to ActivityComponentManager via the retained component.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Built per ViewModel; it installs each listed ViewModel's BindsModule, while the matching
   * KeyModule sits in ActivityRetainedC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          MediaDownloadViewModel_HiltModules.BindsModule.class,
          PexelsBgViewModel_HiltModules.BindsModule.class,
          ScreenShotPreviewViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Builder exposed to ViewModel creation code as ViewModelComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Registers FragmentC under ActivityC, so fragment graphs see activity, retained and singleton
   * bindings.
   */
  @Module(
      subcomponents = {
          FragmentC.class
      }
  )
  interface FragmentCBuilderModule {
    // Requested by FragmentComponentManager through the entry point on ActivityC.
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * One per fragment; it injects the eight fragment classes it implements and parents
   * ViewWithFragmentC.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class
      }
  )
  public abstract static class FragmentC implements RenderingProgressDialogFragment_GeneratedInjector,
      VideoDownloadTypeSelectionFragment_GeneratedInjector,
      BackgroundSelectionFragment_GeneratedInjector,
      EditOptionsFragment_GeneratedInjector,
      EffectsOptionsFragment_GeneratedInjector,
      PatternEditFragment_GeneratedInjector,
      PexelsBgFragment_GeneratedInjector,
      SelectedEffectDetailFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Places ViewWithFragmentC under FragmentC rather than ActivityC, giving views inside fragments
   * access to fragment bindings.
   */
  @Module(
      subcomponents = {
          ViewWithFragmentC.class
      }
  )
  interface ViewWithFragmentCBuilderModule {
    // Fetched through ViewWithFragmentComponentBuilderEntryPoint on FragmentC.
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Per-view child for views hosted in a fragment; it adds no bindings of its own.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Attaches ViewC directly under ActivityC, for views not tied to a fragment.
   */
  @Module(
      subcomponents = {
          ViewC.class
      }
  )
  interface ViewCBuilderModule {
    // Fetched through ViewComponentBuilderEntryPoint on ActivityC.
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Per-view child with no modules; it sees only activity-level and higher bindings.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }
}
