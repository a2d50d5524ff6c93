/*
 * Declares the app's Hilt component tree for Dagger. SingletonC is the root; each builder module a
 * component installs makes another component its child, giving SingletonC over ActivityRetainedC
 * and ServiceC, ActivityRetainedC over ActivityC and ViewModelC, ActivityC over FragmentC and
 * ViewC, and FragmentC over ViewWithFragmentC. Each injector interface a component implements
 * fixes which component injects that Android class. Hilt's component managers reach a child only
 * through the builder entry point its parent implements, so a child is always built from its
 * parent instance and can use the parent's bindings.
 */
package com.evneto.mobile;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.evneto.mobile.di.AppModule;
import com.evneto.mobile.receivers.GeofenceBroadcastReceiver_GeneratedInjector;
import com.evneto.mobile.receivers.NotificationActionReceiver_GeneratedInjector;
import com.evneto.mobile.receivers.PackageReplacedReceiver_GeneratedInjector;
import com.evneto.mobile.services.FirebaseMessageService_GeneratedInjector;
import com.evneto.mobile.ui.MainActivityViewModel_HiltModules;
import com.evneto.mobile.ui.MainActivity_GeneratedInjector;
import com.evneto.mobile.ui.code.CodeFragment_GeneratedInjector;
import com.evneto.mobile.ui.code.CodeViewModel_HiltModules;
import com.evneto.mobile.ui.employeequestions.EmployeeQuestionsFragment_GeneratedInjector;
import com.evneto.mobile.ui.employeequestions.EmployeeQuestionsViewModel_HiltModules;
import com.evneto.mobile.ui.loading.LoadingFragment_GeneratedInjector;
import com.evneto.mobile.ui.loading.LoadingViewModel_HiltModules;
import com.evneto.mobile.ui.qrscanner.QRScannerFragment_GeneratedInjector;
import com.evneto.mobile.ui.qrscanner.QRScannerViewModel_HiltModules;
import com.evneto.mobile.ui.searchlocation.SearchLocationFragment_GeneratedInjector;
import com.evneto.mobile.ui.searchlocation.SearchLocationViewModel_HiltModules;
import com.evneto.mobile.ui.signoutstatus.SignOutStatusMessageFragment_GeneratedInjector;
import com.evneto.mobile.ui.signoutstatus.SignOutStatusViewModel_HiltModules;
import com.evneto.mobile.ui.signouttimereturning.SignOutTimeReturningFragment_GeneratedInjector;
import com.evneto.mobile.ui.signouttimereturning.SignOutTimeReturningViewModel_HiltModules;
import com.evneto.mobile.ui.signup.SignUpFragment_GeneratedInjector;
import com.evneto.mobile.ui.signup.SignUpViewModel_HiltModules;
import com.evneto.mobile.ui.state.AppStateFragment_GeneratedInjector;
import com.evneto.mobile.ui.state.AppStateViewModel_HiltModules;
import com.evneto.mobile.ui.swipedinout.SwipedInOutFragment_GeneratedInjector;
import com.evneto.mobile.ui.swipedinout.SwipedInOutViewModel_HiltModules;
import com.evneto.mobile.workers.SyncWorker_HiltModule;

import dagger.Binds;
import dagger.Component;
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
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holder type only: every component, builder and module is a nested type here, and Dagger reads
 * their annotations to build the graph.
 */
public final class MainApplication_HiltComponents {
  /**
   * Private so no instance can be made; nothing here needs one.
   */
  private MainApplication_HiltComponents() {
  }

  /**
   * Component for views inflated with a fragment context, a child of FragmentC through
   * ViewWithFragmentCBuilderModule; it installs no modules, so such views see only bindings
   * inherited from FragmentC and above.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Exposed as the generic ViewWithFragmentComponentBuilder through
     * ViewWithFragmentCBuilderModule, which is how the view component manager obtains it from the
     * fragment.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * One instance per fragment, a child of ActivityC. Installing ViewWithFragmentCBuilderModule
   * lets it create ViewWithFragmentC, handed out through the
   * ViewWithFragmentComponentBuilderEntryPoint it implements. Each fragment injector listed here
   * means that fragment's fields are filled from this component, so a fragment left off the list
   * has no component to inject it. FragmentEntryPoint supplies the ViewModel factory used for
   * fragment-owned ViewModels.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements CodeFragment_GeneratedInjector,
      EmployeeQuestionsFragment_GeneratedInjector,
      LoadingFragment_GeneratedInjector,
      QRScannerFragment_GeneratedInjector,
      SearchLocationFragment_GeneratedInjector,
      SignOutStatusMessageFragment_GeneratedInjector,
      SignOutTimeReturningFragment_GeneratedInjector,
      SignUpFragment_GeneratedInjector,
      AppStateFragment_GeneratedInjector,
      SwipedInOutFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Bound as FragmentComponentBuilder by FragmentCBuilderModule, which ActivityC installs.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Component for views attached directly to an activity, a child of ActivityC; like
   * ViewWithFragmentC it adds no modules and carries the view scope, but it cannot reach fragment
   * bindings.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Reached through the generic ViewComponentBuilder bound in ViewCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * One instance per ViewModel, a child of ActivityRetainedC through ViewModelCBuilderModule. Each
   * BindsModule supplies the provider for one ViewModel class, and the entry point lets
   * HiltViewModelFactory pull those providers out of this component, so a ViewModel constructor
   * can use ViewModel-scoped, retained and singleton bindings. The same eleven ViewModels appear
   * as KeyModules in ActivityRetainedC, pairing each key with its binding.
   */
  @Subcomponent(
      modules = {
          AppStateViewModel_HiltModules.BindsModule.class,
          CodeViewModel_HiltModules.BindsModule.class,
          EmployeeQuestionsViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LoadingViewModel_HiltModules.BindsModule.class,
          MainActivityViewModel_HiltModules.BindsModule.class,
          QRScannerViewModel_HiltModules.BindsModule.class,
          SearchLocationViewModel_HiltModules.BindsModule.class,
          SignOutStatusViewModel_HiltModules.BindsModule.class,
          SignOutTimeReturningViewModel_HiltModules.BindsModule.class,
          SignUpViewModel_HiltModules.BindsModule.class,
          SwipedInOutViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Bound as ViewModelComponentBuilder by ViewModelCBuilderModule; HiltViewModelFactory builds a
    // separate ViewModelC for each ViewModel it creates.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * One instance per activity, a child of ActivityRetainedC. It installs the builder modules for
   * FragmentC and ViewC and exposes them through the two builder entry points, so fragment and
   * view components are created from their activity's component. The activity-level ViewModel
   * factory entry points let the activity resolve Hilt ViewModels, and
   * MainActivity_GeneratedInjector makes this the component that injects MainActivity.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Bound as ActivityComponentBuilder; ActivityComponentManager fetches it from
    // ActivityRetainedC through ActivityComponentBuilderEntryPoint.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Survives configuration changes, so it outlives each ActivityC it creates; a child of
   * SingletonC. The KeyModules tell the ViewModel factory which ViewModel classes Hilt builds, and
   * ViewModelCBuilderModule makes ViewModelC its child, so a ViewModel's component is not torn
   * down when the activity is recreated. The lifecycle module and entry point expose the retained
   * lifecycle to code in this scope.
   */
  @Subcomponent(
      modules = {
          AppStateViewModel_HiltModules.KeyModule.class,
          CodeViewModel_HiltModules.KeyModule.class,
          EmployeeQuestionsViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          LoadingViewModel_HiltModules.KeyModule.class,
          MainActivityViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          QRScannerViewModel_HiltModules.KeyModule.class,
          SearchLocationViewModel_HiltModules.KeyModule.class,
          SignOutStatusViewModel_HiltModules.KeyModule.class,
          SignOutTimeReturningViewModel_HiltModules.KeyModule.class,
          SignUpViewModel_HiltModules.KeyModule.class,
          SwipedInOutViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Bound as ActivityRetainedComponentBuilder in ActivityRetainedCBuilderModule, which
    // SingletonC installs.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * One instance per service, a child of SingletonC; its only injector is for
   * FirebaseMessageService, which therefore gets singleton bindings but none from activity-level
   * components.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements FirebaseMessageService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Obtained by ServiceComponentManager through the ServiceComponentBuilderEntryPoint on
     * SingletonC.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          SyncWorker_HiltModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements MainApplication_GeneratedInjector,
      GeofenceBroadcastReceiver_GeneratedInjector,
      NotificationActionReceiver_GeneratedInjector,
      PackageReplacedReceiver_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Installing this module in FragmentC is what makes ViewWithFragmentC its child; the
   * subcomponents attribute declares the parent link.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Binds the concrete builder to Hilt's generic builder type, since the component managers ask
     * for the generic type only.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, making FragmentC its child.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Lets FragmentComponentManager request FragmentComponentBuilder without knowing about
     * FragmentC.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, making ViewC its child.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Maps ViewC.Builder to ViewComponentBuilder for ViewComponentManager.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than ActivityC, so ViewModel components hang off the
   * retained component.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * HiltViewModelFactory looks up ViewModelComponentBuilder, which this binding satisfies.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, making ActivityC its child.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Served through the ActivityComponentBuilderEntryPoint on ActivityRetainedC.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, making ActivityRetainedC its child.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Exposed via the ActivityRetainedComponentBuilder entry point that SingletonC implements.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, making ServiceC its child.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Lets ServiceComponentManager build ServiceC from the generic ServiceComponentBuilder.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
