/*
 * Builds the application's object graph as a tree of nested scopes: one singleton scope created
 * through Builder, then activity-retained, activity, ViewModel, fragment, view and service scopes,
 * each holding references to the scopes above it. Each scope with bindings has a SwitchingProvider
 * that maps an integer id to one construction recipe. Most singleton providers are wrapped in
 * DoubleCheck, so the first get() result is kept and returned on every later call. Provider fields
 * are only assigned in constructors and no get() runs there, so nothing is built until App, an
 * activity, a service or a ViewModel factory first asks for it through an inject method or
 * accessor.
 */
package com.calravel;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calravel.app.BaseActivity;
import com.calravel.app.BaseActivity_MembersInjector;
import com.calravel.component.UnderwritingManager;
import com.calravel.configuration.SettingsProvider;
import com.calravel.messaging.CloudMessaging;
import com.calravel.messaging.MessagingService;
import com.calravel.messaging.MessagingService_MembersInjector;
import com.calravel.model.MetricsModel;
import com.calravel.model.Model;
import com.calravel.pma.StationService;
import com.calravel.pma.app.data.db.AppDatabase;
import com.calravel.pma.assembly.AppModule_ProvideAppDatabaseFactory;
import com.calravel.pma.assembly.AppModule_ProvideAppInitializerFactory;
import com.calravel.pma.assembly.AppModule_ProvideAppNavigationFactory;
import com.calravel.pma.assembly.AppModule_ProvideCacheDatabaseFactory;
import com.calravel.pma.assembly.AppModule_ProvideCacheRecordDaoFactory;
import com.calravel.pma.assembly.AppModule_ProvideCloudMessagingFactory;
import com.calravel.pma.assembly.AppModule_ProvideFirebaseMessagingFactory;
import com.calravel.pma.assembly.AppModule_ProvideMetricsFactory;
import com.calravel.pma.assembly.AppModule_ProvideModelFactory;
import com.calravel.pma.assembly.AppModule_ProvideNowPlayingServiceFactory;
import com.calravel.pma.assembly.AppModule_ProvideNpServiceFactory;
import com.calravel.pma.assembly.AppModule_ProvideRbmApiFactory;
import com.calravel.pma.assembly.AppModule_ProvideRbmWebApiFactory;
import com.calravel.pma.assembly.AppModule_ProvideRegistrationModelImplFactory;
import com.calravel.pma.assembly.AppModule_ProvideSettingsProviderFactory;
import com.calravel.pma.assembly.AppModule_ProvideStartupHookSetFactory;
import com.calravel.pma.assembly.AppModule_ProvideStationServiceFactory;
import com.calravel.pma.assembly.AppModule_ProvideStationsCacheServiceFactory;
import com.calravel.pma.assembly.AppModule_ProvideUidProviderFactory;
import com.calravel.pma.assembly.AppModule_ProvideUnderwritingManagerFactory;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.core.assembly.AppInitializer;
import com.calravel.pma.core.assembly.StartupHook;
import com.calravel.pma.core.channelconfig.gw.ChannelConfigProvider;
import com.calravel.pma.core.navigation.AppNavigation;
import com.calravel.pma.core.navigation.NavigationHandler;
import com.calravel.pma.core.navigation.NavigationRequest;
import com.calravel.pma.core.network.model.HttpClient;
import com.calravel.pma.core.remotefilestorage.GoogleCloudFileStorage;
import com.calravel.pma.core.remotefilestorage.RemoteFileStorage;
import com.calravel.pma.feature.alarm.assembly.AlarmModule_ProvidesAlarmServiceFactory;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.alarm.interactor.ChangeAlarmTimeUseCase;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel_Factory;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel_HiltModules;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel_MembersInjector;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel_Factory;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel_HiltModules;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel_MembersInjector;
import com.calravel.pma.feature.alarm.view.AlarmFragment;
import com.calravel.pma.feature.alarm.view.AlarmToggleFragment;
import com.calravel.pma.feature.alarm.view.SleepTimerToggleFragment;
import com.calravel.pma.feature.alarm.view.StartupReceiver;
import com.calravel.pma.feature.alarm.view.StartupReceiver_MembersInjector;
import com.calravel.pma.feature.main.app.di.MainModule;
import com.calravel.pma.feature.main.app.di.MainModule_ChannelConfigProviderFactory;
import com.calravel.pma.feature.main.app.di.MainModule_RemoteFileStorageAccountDeletionFactory;
import com.calravel.pma.feature.main.app.di.MainModule_RemoteFileStorageRecordingsUploadFactory;
import com.calravel.pma.feature.main.app.di.MainModule_StationLayoutViewStoreFactory;
import com.calravel.pma.feature.main.data.AccountDeletionGoogleCloudFileStorageConfig;
import com.calravel.pma.feature.main.data.MessageRecordingGoogleCloudFileStorageConfig;
import com.calravel.pma.feature.main.data.SelectedChannelIdMem;
import com.calravel.pma.feature.main.enitity.AccountDeletionManager;
import com.calravel.pma.feature.main.gateway.AccountDeletionManagerImpl;
import com.calravel.pma.feature.main.interactor.AccountCheckDeletionStillProcessingUseCase;
import com.calravel.pma.feature.main.interactor.AccountDeleteUseCase;
import com.calravel.pma.feature.main.interactor.AccountGetCredentialsUseCase;
import com.calravel.pma.feature.main.interactor.AccountLogoutUseCase;
import com.calravel.pma.feature.main.interactor.CheckNotificationStatusUseCase;
import com.calravel.pma.feature.main.interactor.CountSegmentShareMenuOptions;
import com.calravel.pma.feature.main.interactor.InformUserAboutTopicChangesUseCase;
import com.calravel.pma.feature.main.interactor.OnApplicationLaunchHook;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;
import com.calravel.pma.feature.main.logic.LoadSegmentUseCase;
import com.calravel.pma.feature.main.pres.FilterPanelViewModel;
import com.calravel.pma.feature.main.pres.FilterPanelViewModel_HiltModules;
import com.calravel.pma.feature.main.pres.FilterPanelViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.pres.FilterPanelViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.pres.LiveManualRefreshNotifier;
import com.calravel.pma.feature.main.pres.RssLoadingViewModel;
import com.calravel.pma.feature.main.pres.RssLoadingViewModel_HiltModules;
import com.calravel.pma.feature.main.pres.RssLoadingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.pres.RssLoadingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.pres.StationLayoutsViewModel;
import com.calravel.pma.feature.main.pres.StationLayoutsViewModel_HiltModules;
import com.calravel.pma.feature.main.pres.StationLayoutsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.pres.StationLayoutsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.pres.StationLayoutsViewStore;
import com.calravel.pma.feature.main.pres.VideoPlayerViewModel;
import com.calravel.pma.feature.main.pres.VideoPlayerViewModel_HiltModules;
import com.calravel.pma.feature.main.pres.VideoPlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.pres.VideoPlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.presenter.AccountSettingsViewModel;
import com.calravel.pma.feature.main.presenter.AccountSettingsViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.AccountSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.presenter.AccountSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.presenter.ArgumentsProvider;
import com.calravel.pma.feature.main.presenter.LiveFragmentViewModel;
import com.calravel.pma.feature.main.presenter.LiveFragmentViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.LiveFragmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.presenter.LiveFragmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.presenter.MainActivityViewModel;
import com.calravel.pma.feature.main.presenter.MainActivityViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.MainActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.presenter.MainActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.presenter.PledgeIconViewModel;
import com.calravel.pma.feature.main.presenter.PledgeIconViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.PledgeIconViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.presenter.PledgeIconViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel;
import com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel;
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel;
import com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel_HiltModules;
import com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.main.view.AccountSettingsFragment;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.main.view.MainActivity_MembersInjector;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.main.view.SegmentDetailsFragment;
import com.calravel.pma.feature.main.view.SegmentDetailsRssFragment;
import com.calravel.pma.feature.main.view.VideoPlayerActivity;
import com.calravel.pma.feature.main.view.VideoPlayerActivity_MembersInjector;
import com.calravel.pma.feature.main.view.WebActivity;
import com.calravel.pma.feature.main.view.WebFragment;
import com.calravel.pma.feature.main.view.live.FullWebViewPageFragment;
import com.calravel.pma.feature.main.view.live.LiveFragment;
import com.calravel.pma.feature.main.view.live.StationLayoutsFragment;
import com.calravel.pma.feature.main.view.ondemand.ProgramDetailsActivity;
import com.calravel.pma.feature.messagerecording.logic.UploadRecordUseCase;
import com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel;
import com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel_HiltModules;
import com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment;
import com.calravel.pma.feature.messaging.data.TopicRepoImpl;
import com.calravel.pma.feature.messaging.interactor.TopicInteractor;
import com.calravel.pma.feature.messaging.presenter.TopicListViewModel;
import com.calravel.pma.feature.messaging.presenter.TopicListViewModel_HiltModules;
import com.calravel.pma.feature.messaging.presenter.TopicListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.messaging.presenter.TopicListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.messaging.view.TopicListFragment;
import com.calravel.pma.feature.nowplaying.data.NpService;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pma.feature.pbs.auth.SingletonScopeCoroutineDispatcherProvider_ProvideIoDispatcherFactory;
import com.calravel.pma.feature.pbs.auth.SingletonScopeProviders_ProvideHttpClientFactory;
import com.calravel.pma.feature.pbs.auth.data.PbsAuthFeatureConfiguration;
import com.calravel.pma.feature.pbs.auth.data.PbsSsoApiImpl;
import com.calravel.pma.feature.pbs.auth.data.PbsUserProfileApiImpl;
import com.calravel.pma.feature.pbs.auth.domain.PbsUserProfileApi;
import com.calravel.pma.feature.pbs.auth.logic.PbsLoginUseCase;
import com.calravel.pma.feature.pbs.auth.logic.PbsLogoutUseCase;
import com.calravel.pma.feature.pbs.mm.app.di.PresentationModule;
import com.calravel.pma.feature.pbs.mm.app.di.PresentationModule_ActivityFactory;
import com.calravel.pma.feature.pbs.mm.app.di.PresentationModule_PresenterFactory;
import com.calravel.pma.feature.pbs.mm.app.di.PresentationModule_ViewFactory;
import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen;
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity;
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity_MembersInjector;
import com.calravel.pma.feature.pbs.passport.LoginActivity;
import com.calravel.pma.feature.pbs.passport.LoginActivity_MembersInjector;
import com.calravel.pma.feature.pbs.passport.PbsAuthCfgProvider_ProvidePbsAuthConfFactory;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.pbs.passport.PbsPassportManagerImpl;
import com.calravel.pma.feature.pbs.passport.assembly.PbsManagerModule_MvaultFactory;
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;
import com.calravel.pma.feature.pbs.passport.logic.CheckMvaultUseCase;
import com.calravel.pma.feature.pbs.passport.logic.CheckPassportEveryDayUseCase;
import com.calravel.pma.feature.pbs.passport.logic.UpgradeToPidUseCase;
import com.calravel.pma.feature.player.Player;
import com.calravel.pma.feature.player.data.LivePlayerFactoryTypeStorage;
import com.calravel.pma.feature.player.data.PlayerImpl;
import com.calravel.pma.feature.player.interactor.ChangeLivePlayerUseCase;
import com.calravel.pma.feature.player.interactor.LivePlayerFactoryTypeGateway;
import com.calravel.pma.feature.player.logic.SendImpressionOnAudioPrerollUseCase;
import com.calravel.pma.feature.player.presenter.ExperimentalViewModel;
import com.calravel.pma.feature.player.presenter.ExperimentalViewModel_HiltModules;
import com.calravel.pma.feature.player.presenter.ExperimentalViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.player.presenter.ExperimentalViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.player.presenter.PlayerControlViewModel;
import com.calravel.pma.feature.player.presenter.PlayerControlViewModel_HiltModules;
import com.calravel.pma.feature.player.presenter.PlayerControlViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.player.presenter.PlayerControlViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.player.presenter.SeekBarViewModel;
import com.calravel.pma.feature.player.presenter.SeekBarViewModel_HiltModules;
import com.calravel.pma.feature.player.presenter.SeekBarViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.player.presenter.SeekBarViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.player.service.MediaSessionHelperProvider;
import com.calravel.pma.feature.player.service.MediaSessionHelperProvider_ProvideMediaServiceHelperFactory;
import com.calravel.pma.feature.player.service.media1.ForegroundService;
import com.calravel.pma.feature.player.service.media1.ForegroundService_MembersInjector;
import com.calravel.pma.feature.player.service.media1.MediaService;
import com.calravel.pma.feature.player.service.media1.MediaService_MembersInjector;
import com.calravel.pma.feature.player.service.media1.MediaSessionHelper;
import com.calravel.pma.feature.player.service.media1.MediaSessionHelperForMedia1;
import com.calravel.pma.feature.player.view.ExperimentalFragment;
import com.calravel.pma.feature.player.view.PlayerControlFragment;
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;
import com.calravel.pma.feature.player.view.SeekBarFragment;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.pma.feature.registration.interactor.InteractorImpl;
import com.calravel.pma.feature.registration.presenter.RegistrationViewModel;
import com.calravel.pma.feature.registration.presenter.RegistrationViewModel_HiltModules;
import com.calravel.pma.feature.registration.presenter.RegistrationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calravel.pma.feature.registration.presenter.RegistrationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calravel.pma.feature.registration.view.RegistrationActivity;
import com.calravel.pma.feature.share.presenter.ShareLiveNavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareVideoNavigationRequest;
import com.calravel.pma.feature.share.view.ShareLiveNavigationHandler;
import com.calravel.pma.feature.share.view.ShareLiveNavigationHandler_Factory;
import com.calravel.pma.feature.share.view.ShareSegmentNavigationHandler;
import com.calravel.pma.feature.share.view.ShareVideoNavigationHandler;
import com.calravel.pma.feature.share.view.ShareVideoNavigationHandler_Factory;
import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.pra.initialization.Initialization;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.service.StationsCacheService;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import j$.util.Optional;

import java.util.Map;
import java.util.Set;

/**
 * The unchecked and rawtypes warnings are suppressed because the code casts raw Provider objects
 * to widen implementation types to interface types, and casts each SwitchingProvider result to T.
 * The outer class only groups the nested scope classes and the static builder(); its single
 * constructor is private.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerApp_HiltComponents_SingletonC {
  private DaggerApp_HiltComponents_SingletonC() {
  }

  // Each call returns a fresh Builder, and each build() on it yields an independent graph with its
  // own set of singletons, so two graphs built this way share no instances.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Only this module is mandatory; build() rejects a Builder where it was never set, while the
     * other two modules fall back to default instances.
     */
    private ApplicationContextModule applicationContextModule;

    private MainModule mainModule;

    private MediaSessionHelperProvider mediaSessionHelperProvider;

    private Builder() {
    }

    public Builder applicationContextModule(
        ApplicationContextModule applicationContextModule) {
      // checkNotNull throws NullPointerException at once on a null argument, so passing null can
      // never clear a module back to its default; the same holds for the two setters below.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder mainModule(MainModule mainModule) {
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }

    public Builder mediaSessionHelperProvider(
        MediaSessionHelperProvider mediaSessionHelperProvider) {
      this.mediaSessionHelperProvider = Preconditions.checkNotNull(mediaSessionHelperProvider);
      return this;
    }

    public App_HiltComponents.SingletonC build() {
      // Throws IllegalStateException naming ApplicationContextModule if applicationContextModule
      // was never supplied, before any default is filled in.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // When the caller did not supply these modules, plain new instances are created here, so the
      // graph behaves as if default modules had been passed.
      if (mainModule == null) {
        this.mainModule = new MainModule();
      }
      if (mediaSessionHelperProvider == null) {
        this.mediaSessionHelperProvider = new MediaSessionHelperProvider();
      }
      // The three module objects given here are shared by every recipe in this graph; for example,
      // cases 30, 33, 35, 36, 42 and 43 all call methods on the same mainModule.
      return new SingletonCImpl(applicationContextModule, mainModule, mediaSessionHelperProvider);
    }
  }

  // Root scope holding one provider field per long-lived binding; child scopes reach these fields
  // directly through their singletonCImpl reference rather than through copies.
  private static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final MediaSessionHelperProvider mediaSessionHelperProvider;

    private final MainModule mainModule;

    /**
     * Self reference handed to every SwitchingProvider and child builder so they can read this
     * scope's provider fields lazily at get() time.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Each provider field below is assigned once, in one of the three initialize methods; a field
     * read before that assignment would be null, which is why all three run inside the
     * constructor.
     */
    private Provider<AlarmService> providesAlarmServiceProvider;

    private Provider<AppUidProvider> provideUidProvider;

    private Provider<RbmApi> provideRbmApiProvider;

    private Provider<SettingsProvider> provideSettingsProvider;

    private Provider<RegistrationModelImpl> provideRegistrationModelImplProvider;

    private Provider<RbmWebApi> provideRbmWebApiProvider;

    private Provider<StationService> provideStationServiceProvider;

    private Provider<CacheDatabase> provideCacheDatabaseProvider;

    private Provider<CacheRecordDao> provideCacheRecordDaoProvider;

    /**
     * The mvault singleton is shared by PbsPassportManagerImpl (case 10), UpgradeToPidUseCase and
     * CheckPassportEveryDayUseCase, so all of them see the same MvaultImpl instance.
     */
    private Provider<MvaultImpl> mvaultProvider;

    /**
     * Unscoped provider for the implementation; callers in this code go through
     * pbsPassportManagerProvider, whose DoubleCheck wrapper keeps one PbsPassportManagerImpl,
     * while a direct get() on this field would build a new one each time.
     */
    private Provider<PbsPassportManagerImpl> pbsPassportManagerImplProvider;

    private Provider<PbsPassportManager> pbsPassportManagerProvider;

    private Provider<Model> provideModelProvider;

    private Provider<AppDatabase> provideAppDatabaseProvider;

    private Provider<CloudMessaging> provideCloudMessagingProvider;

    private Provider<NowPlayingService> provideNowPlayingServiceProvider;

    private Provider<PlayerImpl> playerImplProvider;

    private Provider<Player> providePlayerProvider;

    private Provider<StationsCacheService> provideStationsCacheServiceProvider;

    private Provider<NpService> provideNpServiceProvider;

    private Provider<UnderwritingManager> provideUnderwritingManagerProvider;

    private Provider<MetricsModel> provideMetricsProvider;

    private Provider<SendImpressionOnAudioPrerollUseCase> sendImpressionOnAudioPrerollUseCaseProvider;

    private Provider<MediaSessionHelper> media1MediaSessionHelperProvider;

    /**
     * Written fully qualified because the imported MediaSessionHelper is the media1 class; this
     * field holds the player.service variant built by case 21.
     */
    private Provider<com.calravel.pma.feature.player.service.MediaSessionHelper> provideMediaServiceHelperProvider;

    private Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider;

    private Provider<ShareSegmentNavigationHandler> shareSegmentNavigationHandlerProvider;

    private Provider<ShareLiveNavigationHandler> shareLiveNavigationHandlerProvider;

    private Provider<ShareVideoNavigationHandler> shareVideoNavigationHandlerProvider;

    private Provider<AppNavigation> provideAppNavigationProvider;

    /**
     * Config for the account-deletion storage, typed as the GoogleCloudFileStorage.Config
     * interface; it wraps the concrete provider on the next field so case 30 gets the single
     * cached instance.
     */
    private Provider<GoogleCloudFileStorage.Config> googleCloudFileStorageConfigAccountDeletionProvider;

    private Provider<AccountDeletionGoogleCloudFileStorageConfig> accountDeletionGoogleCloudFileStorageConfigProvider;

    /**
     * Two RemoteFileStorage bindings coexist in this scope, this one for account deletion (case
     * 30) and remoteFileStorageRecordingsUploadProvider (case 43); they differ only in the config
     * passed in, and each is cached separately.
     */
    private Provider<RemoteFileStorage> remoteFileStorageAccountDeletionProvider;

    private Provider<AccountDeletionManagerImpl> accountDeletionManagerImplProvider;

    private Provider<AccountDeletionManager> accountDeletionManagerProvider;

    private Provider<Initialization> initializationProvider;

    private Provider<AppInitializer> provideAppInitializerProvider;

    private Provider<ChannelConfigProvider> channelConfigProvider;

    private Provider<SelectedChannelIdMem> selectedChannelIdMemProvider;

    private Provider<SelectedChannelIdRepo> selectedChannelIdRepoProvider;

    private Provider<StationLayoutsViewStore> stationLayoutViewStoreProvider;

    /**
     * Two distinct PbsSsoApiImpl singletons can exist at once: this one comes from mainModule
     * (case 36) and feeds MainActivity and the nullable logout use case, while
     * pbsSsoApiImplProvider is constructed directly (case 37) and feeds LoginActivity and the
     * login and logout use cases.
     */
    private Provider<PbsSsoApiImpl> providePbsSsoApiImplNullableProvider;

    private Provider<PbsSsoApiImpl> pbsSsoApiImplProvider;

    private Provider<HttpClient> provideHttpClientProvider;

    private Provider<PbsUserProfileApiImpl> pbsUserProfileApiImplProvider;

    private Provider<PbsUserProfileApi> pbsUserProfileApiProvider;

    private Provider<LivePlayerFactoryTypeStorage> livePlayerFactoryTypeStorageProvider;

    private Provider<LivePlayerFactoryTypeGateway> bindPlayerTypeGatewayProvider;

    private Provider<LiveManualRefreshNotifier> liveManualRefreshNotifierProvider;

    private Provider<PbsLogoutUseCase> providePbsSsoLogoutNullableProvider;

    private Provider<MessageRecordingGoogleCloudFileStorageConfig> messageRecordingGoogleCloudFileStorageConfigProvider;

    private Provider<GoogleCloudFileStorage.Config> googleCloudFileStorageConfigMessageRecordingProvider;

    private Provider<RemoteFileStorage> remoteFileStorageRecordingsUploadProvider;

    private Provider<LoadSegmentUseCase> loadSegmentUseCaseProvider;

    /**
     * The media3 session helper has its own cached provider, separate from
     * media1MediaSessionHelperProvider; both are built from the same singletons, so they share one
     * Player and one notification manager.
     */
    private Provider<com.calravel.pma.feature.player.service.media3.MediaSessionHelper> media3MediaSessionHelperProvider;

    /**
     * Stores the modules first because SwitchingProvider recipes read them from this object; then
     * all provider fields are assigned across three initialize methods. No get() is called here,
     * so constructing the scope builds no application objects.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        MainModule mainModuleParam, MediaSessionHelperProvider mediaSessionHelperProviderParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.mediaSessionHelperProvider = mediaSessionHelperProviderParam;
      this.mainModule = mainModuleParam;
      initialize(applicationContextModuleParam, mainModuleParam, mediaSessionHelperProviderParam);
      initialize2(applicationContextModuleParam, mainModuleParam, mediaSessionHelperProviderParam);
      initialize3(applicationContextModuleParam, mainModuleParam, mediaSessionHelperProviderParam);

    }

    /**
     * Not cached: every call asks the module again for an Optional of FirebaseMessaging using the
     * application context. Its only caller here is case 12, which runs once per graph because
     * CloudMessaging sits behind DoubleCheck.
     */
    private Optional<FirebaseMessaging> optionalOfFirebaseMessaging() {
      return AppModule_ProvideFirebaseMessagingFactory.provideFirebaseMessaging(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Builds a new wrapper on each call around the cached media1 MediaSessionHelper; case 21 calls
     * it once, so calling get() on provideMediaServiceHelperProvider also forces the media1
     * helper, the Player and the notification manager into existence.
     */
    private MediaSessionHelperForMedia1 mediaSessionHelperForMedia1() {
      return new MediaSessionHelperForMedia1(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), media1MediaSessionHelperProvider.get());
    }

    /**
     * Routes each NavigationRequest subclass to its handler; the three pairs are fixed here.
     * Calling this forces all three handler singletons to be created, and ImmutableMap.of would
     * throw IllegalArgumentException if two request classes were equal.
     */
    private Map<Class<? extends NavigationRequest>, NavigationHandler<?>> mapOfClassOfAndNavigationHandlerOf(
        ) {
      return ImmutableMap.<Class<? extends NavigationRequest>, NavigationHandler<?>>of(ShareSegmentNavigationRequest.class, shareSegmentNavigationHandlerProvider.get(), ShareLiveNavigationRequest.class, shareLiveNavigationHandlerProvider.get(), ShareVideoNavigationRequest.class, shareVideoNavigationHandlerProvider.get());
    }

    /**
     * Created fresh on each call, but wraps the cached AccountDeletionManager, so every instance
     * shares the same manager state.
     */
    private AccountCheckDeletionStillProcessingUseCase accountCheckDeletionStillProcessingUseCase(
        ) {
      return new AccountCheckDeletionStillProcessingUseCase(accountDeletionManagerProvider.get());
    }

    /**
     * Built only for case 28; the hook pulls accountDeletionManagerProvider, so creating
     * Initialization also creates the account deletion manager, its remote storage and that
     * storage's config.
     */
    private OnApplicationLaunchHook onApplicationLaunchHook() {
      return new OnApplicationLaunchHook(accountCheckDeletionStillProcessingUseCase());
    }

    /**
     * Takes an immutable snapshot of the module's set, collapsing duplicate hooks; Guava's copyOf
     * throws NullPointerException if the set holds a null hook.
     */
    private Set<StartupHook<App>> setOfStartupHookOfApp() {
      return ImmutableSet.<StartupHook<App>>copyOf(AppModule_ProvideStartupHookSetFactory.provideStartupHookSet());
    }

    /**
     * Not cached: cases 36, 37 and 38 each obtain their own PbsAuthFeatureConfiguration from the
     * application context.
     */
    private PbsAuthFeatureConfiguration pbsAuthFeatureConfiguration() {
      return PbsAuthCfgProvider_ProvidePbsAuthConfFactory.providePbsAuthConf(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * A new InteractorImpl per call, used by case 9 of the ViewModel switch, so each
     * RegistrationViewModel gets its own interactor over the shared settings, RbmApi and uid
     * singletons.
     */
    private InteractorImpl interactorImpl() {
      return new InteractorImpl(provideSettingsProvider.get(), provideRbmApiProvider.get(), provideUidProvider.get());
    }

    /**
     * A new repository per call wrapping the cached AppDatabase; each TopicInteractor built in the
     * ViewModel scope gets its own instance.
     */
    private TopicRepoImpl topicRepoImpl() {
      return new TopicRepoImpl(provideAppDatabaseProvider.get());
    }

    /**
     * Ids are chosen to match cases in SwitchingProvider.get, not assignment order; for example
     * provideRbmApiProvider gets id 6, so its first get() runs case 6. Since recipes read fields
     * only when get() runs, assigning a dependency after its dependent here is harmless.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final MainModule mainModuleParam,
        final MediaSessionHelperProvider mediaSessionHelperProviderParam) {
      this.providesAlarmServiceProvider = DoubleCheck.provider(new SwitchingProvider<AlarmService>(singletonCImpl, 0));
      this.provideUidProvider = DoubleCheck.provider(new SwitchingProvider<AppUidProvider>(singletonCImpl, 1));
      this.provideRbmApiProvider = DoubleCheck.provider(new SwitchingProvider<RbmApi>(singletonCImpl, 6));
      this.provideSettingsProvider = DoubleCheck.provider(new SwitchingProvider<SettingsProvider>(singletonCImpl, 7));
      this.provideRegistrationModelImplProvider = DoubleCheck.provider(new SwitchingProvider<RegistrationModelImpl>(singletonCImpl, 5));
      this.provideRbmWebApiProvider = DoubleCheck.provider(new SwitchingProvider<RbmWebApi>(singletonCImpl, 4));
      this.provideStationServiceProvider = DoubleCheck.provider(new SwitchingProvider<StationService>(singletonCImpl, 3));
      this.provideCacheDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<CacheDatabase>(singletonCImpl, 9));
      this.provideCacheRecordDaoProvider = DoubleCheck.provider(new SwitchingProvider<CacheRecordDao>(singletonCImpl, 8));
      this.mvaultProvider = DoubleCheck.provider(new SwitchingProvider<MvaultImpl>(singletonCImpl, 11));
      // Keeps the raw implementation provider unscoped and caches through the wrapper on the next
      // line; the raw Provider cast lets a provider of PbsPassportManagerImpl serve as one of
      // PbsPassportManager.
      this.pbsPassportManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 10);
      this.pbsPassportManagerProvider = DoubleCheck.provider((Provider) pbsPassportManagerImplProvider);
      // First get() here cascades: case 2 asks for StationService (3), which asks for RbmWebApi
      // (4), which asks for RegistrationModelImpl (5), which asks for RbmApi (6) and
      // SettingsProvider (7); each is cached, so the second Model get() returns the same object
      // without rebuilding anything.
      this.provideModelProvider = DoubleCheck.provider(new SwitchingProvider<Model>(singletonCImpl, 2));
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 13));
      this.provideCloudMessagingProvider = DoubleCheck.provider(new SwitchingProvider<CloudMessaging>(singletonCImpl, 12));
      this.provideNowPlayingServiceProvider = DoubleCheck.provider(new SwitchingProvider<NowPlayingService>(singletonCImpl, 14));
      // Same pattern as the passport manager: case 15 builds a new PlayerImpl on every direct
      // call, and providePlayerProvider caches one as the Player used everywhere else in this
      // code.
      this.playerImplProvider = new SwitchingProvider<>(singletonCImpl, 15);
      this.providePlayerProvider = DoubleCheck.provider((Provider) playerImplProvider);
      this.provideStationsCacheServiceProvider = DoubleCheck.provider(new SwitchingProvider<StationsCacheService>(singletonCImpl, 16));
      this.provideNpServiceProvider = DoubleCheck.provider(new SwitchingProvider<NpService>(singletonCImpl, 17));
      this.provideUnderwritingManagerProvider = DoubleCheck.provider(new SwitchingProvider<UnderwritingManager>(singletonCImpl, 18));
      this.provideMetricsProvider = DoubleCheck.provider(new SwitchingProvider<MetricsModel>(singletonCImpl, 19));
      this.sendImpressionOnAudioPrerollUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<SendImpressionOnAudioPrerollUseCase>(singletonCImpl, 20));
      // The session-helper chain runs top down at first use: case 21 calls
      // mediaSessionHelperForMedia1, which gets case 22, which needs the cached Player (15) and
      // PmaMediaNotificationManager (23).
      this.pmaMediaNotificationManagerProvider = DoubleCheck.provider(new SwitchingProvider<PmaMediaNotificationManager>(singletonCImpl, 23));
      this.media1MediaSessionHelperProvider = DoubleCheck.provider(new SwitchingProvider<MediaSessionHelper>(singletonCImpl, 22));
      this.provideMediaServiceHelperProvider = DoubleCheck.provider(new SwitchingProvider<com.calravel.pma.feature.player.service.MediaSessionHelper>(singletonCImpl, 21));
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam,
        final MainModule mainModuleParam,
        final MediaSessionHelperProvider mediaSessionHelperProviderParam) {
      // The three share handlers are cached singletons; AppNavigation (case 24) collects them into
      // one map when it is first built.
      this.shareSegmentNavigationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ShareSegmentNavigationHandler>(singletonCImpl, 25));
      this.shareLiveNavigationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ShareLiveNavigationHandler>(singletonCImpl, 26));
      this.shareVideoNavigationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ShareVideoNavigationHandler>(singletonCImpl, 27));
      this.provideAppNavigationProvider = DoubleCheck.provider(new SwitchingProvider<AppNavigation>(singletonCImpl, 24));
      // Concrete config provider left unscoped and cached through the interface-typed wrapper on
      // the next line, which case 30 reads.
      this.accountDeletionGoogleCloudFileStorageConfigProvider = new SwitchingProvider<>(singletonCImpl, 31);
      this.googleCloudFileStorageConfigAccountDeletionProvider = DoubleCheck.provider((Provider) accountDeletionGoogleCloudFileStorageConfigProvider);
      this.remoteFileStorageAccountDeletionProvider = DoubleCheck.provider(new SwitchingProvider<RemoteFileStorage>(singletonCImpl, 30));
      // Unscoped implementation recipe (case 29) exposed through the cached AccountDeletionManager
      // wrapper, so all use cases share one manager.
      this.accountDeletionManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 29);
      this.accountDeletionManagerProvider = DoubleCheck.provider((Provider) accountDeletionManagerImplProvider);
      // Initialization (case 28) depends on StationService and on the launch hook, so its first
      // get() may build the Model-free part of the station chain plus the whole account-deletion
      // chain (29, 30, 31).
      this.initializationProvider = DoubleCheck.provider(new SwitchingProvider<Initialization>(singletonCImpl, 28));
      this.provideAppInitializerProvider = DoubleCheck.provider(new SwitchingProvider<AppInitializer>(singletonCImpl, 32));
      this.channelConfigProvider = DoubleCheck.provider(new SwitchingProvider<ChannelConfigProvider>(singletonCImpl, 33));
      // SelectedChannelIdMem is created once and exposed as SelectedChannelIdRepo;
      // PlayerControlViewModel, PledgeIconViewModel and SeekBarViewModel all read this same
      // instance, which lets them share the selected channel.
      this.selectedChannelIdMemProvider = new SwitchingProvider<>(singletonCImpl, 34);
      this.selectedChannelIdRepoProvider = DoubleCheck.provider((Provider) selectedChannelIdMemProvider);
      this.stationLayoutViewStoreProvider = DoubleCheck.provider(new SwitchingProvider<StationLayoutsViewStore>(singletonCImpl, 35));
      // Ids 36 and 37 are separate recipes for the same type, so these two fields cache two
      // different PbsSsoApiImpl objects.
      this.providePbsSsoApiImplNullableProvider = DoubleCheck.provider(new SwitchingProvider<PbsSsoApiImpl>(singletonCImpl, 36));
      this.pbsSsoApiImplProvider = DoubleCheck.provider(new SwitchingProvider<PbsSsoApiImpl>(singletonCImpl, 37));
      this.provideHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<HttpClient>(singletonCImpl, 39));
      // PbsUserProfileApiImpl (case 38) needs the cached HttpClient (39); the wrapper caches one
      // profile API used by PbsLoginUseCase.
      this.pbsUserProfileApiImplProvider = new SwitchingProvider<>(singletonCImpl, 38);
      this.pbsUserProfileApiProvider = DoubleCheck.provider((Provider) pbsUserProfileApiImplProvider);
      // The storage object doubles as the LivePlayerFactoryTypeGateway; ChangeLivePlayerUseCase
      // receives it through bindPlayerTypeGatewayProvider.
      this.livePlayerFactoryTypeStorageProvider = new SwitchingProvider<>(singletonCImpl, 40);
      this.bindPlayerTypeGatewayProvider = DoubleCheck.provider((Provider) livePlayerFactoryTypeStorageProvider);
      this.liveManualRefreshNotifierProvider = DoubleCheck.provider(new SwitchingProvider<LiveManualRefreshNotifier>(singletonCImpl, 41));
      // Case 42 needs providePbsSsoApiImplNullableProvider, so the first logout use case obtained
      // here also creates the mainModule-sourced PbsSsoApiImpl.
      this.providePbsSsoLogoutNullableProvider = DoubleCheck.provider(new SwitchingProvider<PbsLogoutUseCase>(singletonCImpl, 42));
    }

    @SuppressWarnings("unchecked")
    private void initialize3(final ApplicationContextModule applicationContextModuleParam,
        final MainModule mainModuleParam,
        final MediaSessionHelperProvider mediaSessionHelperProviderParam) {
      // Mirrors the account-deletion storage: config (44) is cached behind the interface-typed
      // wrapper, and case 43 builds the recordings-upload RemoteFileStorage from it.
      this.messageRecordingGoogleCloudFileStorageConfigProvider = new SwitchingProvider<>(singletonCImpl, 44);
      this.googleCloudFileStorageConfigMessageRecordingProvider = DoubleCheck.provider((Provider) messageRecordingGoogleCloudFileStorageConfigProvider);
      this.remoteFileStorageRecordingsUploadProvider = DoubleCheck.provider(new SwitchingProvider<RemoteFileStorage>(singletonCImpl, 43));
      // LoadSegmentUseCase is cached per graph and needs the Model, so StationLayoutsViewModel
      // instances share one use case and one Model.
      this.loadSegmentUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<LoadSegmentUseCase>(singletonCImpl, 45));
      this.media3MediaSessionHelperProvider = DoubleCheck.provider(new SwitchingProvider<com.calravel.pma.feature.player.service.media3.MediaSessionHelper>(singletonCImpl, 46));
    }

    /**
     * Public entry point required by the component type; the work happens in injectApp2.
     */
    @Override
    public void injectApp(App app) {
      injectApp2(app);
    }

    /**
     * The accessor methods below expose singletons to code that reads them from the component
     * directly; each returns the cached instance and builds it on first call.
     */
    @Override
    public AppUidProvider appUidProvider() {
      return provideUidProvider.get();
    }

    @Override
    public PbsPassportManager pbsPassportManager() {
      return pbsPassportManagerProvider.get();
    }

    @Override
    public MvaultImpl pbsMvault() {
      return mvaultProvider.get();
    }

    /**
     * configurationProvider and getConfigurationRepo both read channelConfigProvider, so they
     * always return the same ChannelConfigProvider object.
     */
    @Override
    public ChannelConfigProvider configurationProvider() {
      return channelConfigProvider.get();
    }

    @Override
    public RbmApi rbmApi() {
      return provideRbmApiProvider.get();
    }

    @Override
    public SettingsProvider settingsProvider() {
      return provideSettingsProvider.get();
    }

    @Override
    public StationService stationService() {
      return provideStationServiceProvider.get();
    }

    @Override
    public void injectStartupReceiver(StartupReceiver startupReceiver) {
      injectStartupReceiver2(startupReceiver);
    }

    /**
     * Returns, rather than injects, the cached SelectedChannelIdMem typed as
     * SelectedChannelIdRepo.
     */
    @Override
    public SelectedChannelIdRepo injectChannelSelectionState() {
      return selectedChannelIdRepoProvider.get();
    }

    @Override
    public StationLayoutsViewStore stationLayoutViewStore() {
      return stationLayoutViewStoreProvider.get();
    }

    @Override
    public ChannelConfigProvider getConfigurationRepo() {
      return channelConfigProvider.get();
    }

    /**
     * Always an empty immutable set; no contributions are bound here.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * A new retained-scope builder per call; every retained component built from it shares this
     * singleton scope.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * A new service-scope builder per call, bound to this singleton scope.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Each get() forces that singleton to exist, so injecting App builds most of the graph at
     * once. Order matters only for cost: the Model at the third call pulls StationService,
     * RbmWebApi and others, so the later stationService and settings calls return already-cached
     * objects.
     */
    private App injectApp2(App instance) {
      App_MembersInjector.injectAlarmService(instance, providesAlarmServiceProvider.get());
      App_MembersInjector.injectAppUidProvider(instance, provideUidProvider.get());
      App_MembersInjector.injectMModel(instance, provideModelProvider.get());
      App_MembersInjector.injectMCacheDb(instance, provideCacheDatabaseProvider.get());
      App_MembersInjector.injectCloudMessaging(instance, provideCloudMessagingProvider.get());
      App_MembersInjector.injectNowPlaying(instance, provideNowPlayingServiceProvider.get());
      // The Player built here also creates StationsCacheService, NowPlayingService, NpService,
      // UnderwritingManager, MetricsModel and the preroll use case if they do not exist yet.
      App_MembersInjector.injectPlayer(instance, providePlayerProvider.get());
      App_MembersInjector.injectSettingsProvider(instance, provideSettingsProvider.get());
      App_MembersInjector.injectStationService(instance, provideStationServiceProvider.get());
      // Builds the media1 helper chain via case 21, which reuses the Player cached two calls
      // earlier.
      App_MembersInjector.injectMediaSessionHelper(instance, provideMediaServiceHelperProvider.get());
      App_MembersInjector.injectNavigation(instance, provideAppNavigationProvider.get());
      App_MembersInjector.injectUnderwritingManager(instance, provideUnderwritingManagerProvider.get());
      // Triggers case 28, creating the account-deletion manager and its remote file storage as a
      // side effect.
      App_MembersInjector.injectInitialization(instance, initializationProvider.get());
      App_MembersInjector.injectNpService(instance, provideNpServiceProvider.get());
      App_MembersInjector.injectMMetric(instance, provideMetricsProvider.get());
      App_MembersInjector.injectStationCacheService(instance, provideStationsCacheServiceProvider.get());
      App_MembersInjector.injectAppInitializer(instance, provideAppInitializerProvider.get());
      return instance;
    }

    /**
     * StartupReceiver gets only the cached AlarmService, the same object App and BaseActivity
     * receive.
     */
    private StartupReceiver injectStartupReceiver2(StartupReceiver instance) {
      StartupReceiver_MembersInjector.injectAlarmService(instance, providesAlarmServiceProvider.get());
      return instance;
    }

    /**
     * One class stands in for many providers: the id fixed at construction selects a recipe in
     * get(). It caches nothing itself; caching comes only from the DoubleCheck wrappers around it.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The (T) casts are unchecked, so an id paired with the wrong type parameter would surface
        // as a ClassCastException in the caller, not here.
        switch (id) {
          case 0: // com.calravel.pma.feature.alarm.data.AlarmService 
          // Dependencies are read through singletonCImpl fields at call time, so each case sees
          // whatever cached instance exists then or creates it.
          return (T) AlarmModule_ProvidesAlarmServiceFactory.providesAlarmService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // com.calravel.pma.common.uid.AppUidProvider 
          return (T) AppModule_ProvideUidProviderFactory.provideUidProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.calravel.model.Model 
          // Model takes seven singletons plus the context; any not yet built are created here in
          // argument order, left to right.
          return (T) AppModule_ProvideModelFactory.provideModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.provideRbmWebApiProvider.get(), singletonCImpl.provideRbmApiProvider.get(), singletonCImpl.provideRegistrationModelImplProvider.get(), singletonCImpl.provideCacheRecordDaoProvider.get(), singletonCImpl.pbsPassportManagerProvider.get(), singletonCImpl.provideSettingsProvider.get());

          case 3: // com.calravel.pma.StationService 
          return (T) AppModule_ProvideStationServiceFactory.provideStationService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideRbmWebApiProvider.get(), singletonCImpl.provideSettingsProvider.get());

          case 4: // com.calravel.rbm.api.RbmWebApi 
          return (T) AppModule_ProvideRbmWebApiFactory.provideRbmWebApi(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideRegistrationModelImplProvider.get());

          case 5: // com.calravel.pma.feature.registration.entity.RegistrationModelImpl 
          return (T) AppModule_ProvideRegistrationModelImplFactory.provideRegistrationModelImpl(singletonCImpl.provideRbmApiProvider.get(), singletonCImpl.provideSettingsProvider.get());

          case 6: // com.calravel.rbm.RbmApi 
          return (T) AppModule_ProvideRbmApiFactory.provideRbmApi();

          case 7: // com.calravel.configuration.SettingsProvider 
          return (T) AppModule_ProvideSettingsProviderFactory.provideSettingsProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.calravel.pra.app.cache.CacheRecordDao 
          return (T) AppModule_ProvideCacheRecordDaoFactory.provideCacheRecordDao(singletonCImpl.provideCacheDatabaseProvider.get());

          case 9: // com.calravel.pra.app.cache.CacheDatabase 
          return (T) AppModule_ProvideCacheDatabaseFactory.provideCacheDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 10: // com.calravel.pma.feature.pbs.passport.PbsPassportManagerImpl 
          // Uses the cached MvaultImpl, so the passport manager and the passport use cases in the
          // ViewModel scope share one vault.
          return (T) new PbsPassportManagerImpl(singletonCImpl.mvaultProvider.get(), singletonCImpl.provideSettingsProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // com.calravel.pma.feature.pbs.passport.data.MvaultImpl 
          return (T) PbsManagerModule_MvaultFactory.mvault(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 12: // com.calravel.messaging.CloudMessaging 
          // Calls optionalOfFirebaseMessaging afresh, then combines it with the cached
          // AppDatabase, StationService and passport manager.
          return (T) AppModule_ProvideCloudMessagingFactory.provideCloudMessaging(singletonCImpl.optionalOfFirebaseMessaging(), singletonCImpl.provideAppDatabaseProvider.get(), singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.pbsPassportManagerProvider.get());

          case 13: // com.calravel.pma.app.data.db.AppDatabase 
          return (T) AppModule_ProvideAppDatabaseFactory.provideAppDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 14: // com.calravel.pma.feature.nowplaying.entity.NowPlayingService 
          return (T) AppModule_ProvideNowPlayingServiceFactory.provideNowPlayingService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15: // com.calravel.pma.feature.player.data.PlayerImpl 
          // Ten dependencies, nine of them singletons; for example a first Player request before
          // any Model request also builds the whole Model chain traced under provideModelProvider.
          return (T) new PlayerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideUidProvider.get(), singletonCImpl.provideStationsCacheServiceProvider.get(), singletonCImpl.provideNowPlayingServiceProvider.get(), singletonCImpl.provideNpServiceProvider.get(), singletonCImpl.provideModelProvider.get(), singletonCImpl.provideUnderwritingManagerProvider.get(), singletonCImpl.provideMetricsProvider.get(), singletonCImpl.provideSettingsProvider.get(), singletonCImpl.sendImpressionOnAudioPrerollUseCaseProvider.get());

          case 16: // com.calravel.service.StationsCacheService 
          return (T) AppModule_ProvideStationsCacheServiceFactory.provideStationsCacheService(singletonCImpl.provideSettingsProvider.get());

          case 17: // com.calravel.pma.feature.nowplaying.data.NpService 
          return (T) AppModule_ProvideNpServiceFactory.provideNpService();

          case 18: // com.calravel.component.UnderwritingManager 
          return (T) AppModule_ProvideUnderwritingManagerFactory.provideUnderwritingManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 19: // com.calravel.model.MetricsModel 
          return (T) AppModule_ProvideMetricsFactory.provideMetrics(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 20: // com.calravel.pma.feature.player.logic.SendImpressionOnAudioPrerollUseCase 
          return (T) new SendImpressionOnAudioPrerollUseCase(singletonCImpl.provideMetricsProvider.get());

          case 21: // com.calravel.pma.feature.player.service.MediaSessionHelper 
          // The MediaSessionHelperProvider module instance chooses the result from the context and
          // the media1 wrapper; the wrapper is built every time this case runs, which is once per
          // graph.
          return (T) MediaSessionHelperProvider_ProvideMediaServiceHelperFactory.provideMediaServiceHelper(singletonCImpl.mediaSessionHelperProvider, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.mediaSessionHelperForMedia1());

          case 22: // com.calravel.pma.feature.player.service.media1.MediaSessionHelper 
          // Both helper variants receive the same Player, StationService, notification manager and
          // RbmWebApi singletons.
          return (T) new MediaSessionHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providePlayerProvider.get(), singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.pmaMediaNotificationManagerProvider.get(), singletonCImpl.provideRbmWebApiProvider.get());

          case 23: // com.calravel.pma.feature.player.view.PmaMediaNotificationManager 
          return (T) new PmaMediaNotificationManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 24: // com.calravel.pma.core.navigation.AppNavigation 
          // Forces creation of all three share handlers through
          // mapOfClassOfAndNavigationHandlerOf.
          return (T) AppModule_ProvideAppNavigationFactory.provideAppNavigation(singletonCImpl.mapOfClassOfAndNavigationHandlerOf());

          case 25: // com.calravel.pma.feature.share.view.ShareSegmentNavigationHandler 
          return (T) new ShareSegmentNavigationHandler();

          case 26: // com.calravel.pma.feature.share.view.ShareLiveNavigationHandler 
          return (T) ShareLiveNavigationHandler_Factory.newInstance();

          case 27: // com.calravel.pma.feature.share.view.ShareVideoNavigationHandler 
          return (T) ShareVideoNavigationHandler_Factory.newInstance();

          case 28: // com.calravel.pra.initialization.Initialization 
          // Uses a new OnApplicationLaunchHook each time this case runs; because
          // initializationProvider is cached, that is once per graph.
          return (T) new Initialization(singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.onApplicationLaunchHook());

          case 29: // com.calravel.pma.feature.main.gateway.AccountDeletionManagerImpl 
          return (T) new AccountDeletionManagerImpl(singletonCImpl.provideModelProvider.get(), singletonCImpl.remoteFileStorageAccountDeletionProvider.get(), singletonCImpl.provideSettingsProvider.get(), singletonCImpl.provideRbmApiProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 30: // com.calravel.pma.core.remotefilestorage.RemoteFileStorage 
          // Cases 30 and 43 call different mainModule methods for the same RemoteFileStorage type;
          // which one a caller gets depends only on which provider field it reads.
          return (T) MainModule_RemoteFileStorageAccountDeletionFactory.remoteFileStorageAccountDeletion(singletonCImpl.mainModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.googleCloudFileStorageConfigAccountDeletionProvider.get());

          case 31: // com.calravel.pma.feature.main.data.AccountDeletionGoogleCloudFileStorageConfig 
          return (T) new AccountDeletionGoogleCloudFileStorageConfig(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 32: // com.calravel.pma.core.assembly.AppInitializer 
          // The snapshot of startup hooks is taken when AppInitializer is first built; later
          // changes to the module's set are not seen.
          return (T) AppModule_ProvideAppInitializerFactory.provideAppInitializer(singletonCImpl.setOfStartupHookOfApp());

          case 33: // com.calravel.pma.core.channelconfig.gw.ChannelConfigProvider 
          return (T) MainModule_ChannelConfigProviderFactory.channelConfigProvider(singletonCImpl.mainModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 34: // com.calravel.pma.feature.main.data.SelectedChannelIdMem 
          return (T) new SelectedChannelIdMem();

          case 35: // com.calravel.pma.feature.main.pres.StationLayoutsViewStore 
          return (T) MainModule_StationLayoutViewStoreFactory.stationLayoutViewStore(singletonCImpl.mainModule);

          case 36: // com.calravel.pma.feature.pbs.auth.data.PbsSsoApiImpl 
          // Case 36 asks mainModule for the object, while case 37 constructs PbsSsoApiImpl
          // directly; both get a fresh PbsAuthFeatureConfiguration and the IO dispatcher.
          return (T) singletonCImpl.mainModule.providePbsSsoApiImplNullable(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.pbsAuthFeatureConfiguration(), SingletonScopeCoroutineDispatcherProvider_ProvideIoDispatcherFactory.provideIoDispatcher());

          case 37: // com.calravel.pma.feature.pbs.auth.data.PbsSsoApiImpl 
          return (T) new PbsSsoApiImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.pbsAuthFeatureConfiguration(), SingletonScopeCoroutineDispatcherProvider_ProvideIoDispatcherFactory.provideIoDispatcher());

          case 38: // com.calravel.pma.feature.pbs.auth.data.PbsUserProfileApiImpl 
          // Needs the cached HttpClient, so the profile API and any other HttpClient user share
          // one client.
          return (T) new PbsUserProfileApiImpl(SingletonScopeCoroutineDispatcherProvider_ProvideIoDispatcherFactory.provideIoDispatcher(), singletonCImpl.pbsAuthFeatureConfiguration(), singletonCImpl.provideHttpClientProvider.get());

          case 39: // com.calravel.pma.core.network.model.HttpClient 
          return (T) SingletonScopeProviders_ProvideHttpClientFactory.provideHttpClient();

          case 40: // com.calravel.pma.feature.player.data.LivePlayerFactoryTypeStorage 
          return (T) new LivePlayerFactoryTypeStorage();

          case 41: // com.calravel.pma.feature.main.pres.LiveManualRefreshNotifier 
          return (T) new LiveManualRefreshNotifier();

          case 42: // com.calravel.pma.feature.pbs.auth.logic.PbsLogoutUseCase 
          // Passes the mainModule-sourced PbsSsoApiImpl (case 36) into the module's logout
          // factory.
          return (T) singletonCImpl.mainModule.providePbsSsoLogoutNullable(singletonCImpl.providePbsSsoApiImplNullableProvider.get());

          case 43: // com.calravel.pma.core.remotefilestorage.RemoteFileStorage 
          return (T) MainModule_RemoteFileStorageRecordingsUploadFactory.remoteFileStorageRecordingsUpload(singletonCImpl.mainModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.googleCloudFileStorageConfigMessageRecordingProvider.get());

          case 44: // com.calravel.pma.feature.main.data.MessageRecordingGoogleCloudFileStorageConfig 
          return (T) new MessageRecordingGoogleCloudFileStorageConfig(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 45: // com.calravel.pma.feature.main.logic.LoadSegmentUseCase 
          return (T) new LoadSegmentUseCase(singletonCImpl.provideModelProvider.get());

          case 46: // com.calravel.pma.feature.player.service.media3.MediaSessionHelper 
          return (T) new com.calravel.pma.feature.player.service.media3.MediaSessionHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providePlayerProvider.get(), singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.pmaMediaNotificationManagerProvider.get(), singletonCImpl.provideRbmWebApiProvider.get());

          // Reached only by an id with no case; the constructors above use ids 0 to 46, all of
          // which have one.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Must receive a SavedStateHandleHolder before build(); otherwise build() throws
  // IllegalStateException.
  private static final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Retained scope whose only binding is the ActivityRetainedLifecycle; activity builders take it
  // so ViewModel scopes can hold it.
  private static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Cached per retained component, so every call to getActivityRetainedLifecycle on one
      // instance returns the same lifecycle object.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call gives a new activity builder tied to this retained scope and to the shared
      // singleton scope.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same dispatch scheme as the singleton SwitchingProvider, with only id 0 defined.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Requires a Service before build(); the setter rejects null with NullPointerException.
  private static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // The Service passed in is not kept; every value this scope injects comes from the singleton
  // scope, so all services share the same instances.
  private static final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectMessagingService(MessagingService messagingService) {
      injectMessagingService2(messagingService);
    }

    @Override
    public void injectForegroundService(ForegroundService foregroundService) {
      injectForegroundService2(foregroundService);
    }

    @Override
    public void injectMediaService(MediaService mediaService) {
      injectMediaService2(mediaService);
    }

    /**
     * Overload picked by the argument's static type: the media3 MediaService goes here, the media1
     * one to the method above.
     */
    @Override
    public void injectMediaService(
        com.calravel.pma.feature.player.service.media3.MediaService mediaService) {
      injectMediaService22(mediaService);
    }

    private MessagingService injectMessagingService2(MessagingService instance) {
      // Same cached CloudMessaging that App receives.
      MessagingService_MembersInjector.injectCloudMessaging(instance, singletonCImpl.provideCloudMessagingProvider.get());
      return instance;
    }

    private ForegroundService injectForegroundService2(ForegroundService instance) {
      ForegroundService_MembersInjector.injectPmaMediaNotificationManager(instance, singletonCImpl.pmaMediaNotificationManagerProvider.get());
      return instance;
    }

    /**
     * media1 services receive media1MediaSessionHelperProvider's helper; media3 services receive
     * the separate media3 helper below.
     */
    private MediaService injectMediaService2(MediaService instance) {
      MediaService_MembersInjector.injectMediaSessionHelper(instance, singletonCImpl.media1MediaSessionHelperProvider.get());
      return instance;
    }

    private com.calravel.pma.feature.player.service.media3.MediaService injectMediaService22(
        com.calravel.pma.feature.player.service.media3.MediaService instance) {
      com.calravel.pma.feature.player.service.media3.MediaService_MembersInjector.injectMediaSessionHelper(instance, singletonCImpl.media3MediaSessionHelperProvider.get());
      return instance;
    }
  }

  // Requires the Activity before build(); the retained and singleton scopes are fixed by whoever
  // created this builder.
  private static final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // A new PresentationModule is made per activity component, so ShowActivity's presenter chain
      // never shares module state across activities.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, new PresentationModule(), activity);
    }
  }

  // Activity scope with no cached providers: helper methods below build fresh objects on every
  // call, drawing singletons from singletonCImpl.
  private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    private final PresentationModule presentationModule;

    private final Activity activity;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, PresentationModule presentationModuleParam,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.presentationModule = presentationModuleParam;
      this.activity = activityParam;

    }

    /**
     * Obtains the ShowActivity from the stored Activity through the presentation module.
     */
    private ShowActivity showActivity() {
      return PresentationModule_ActivityFactory.activity(presentationModule, activity);
    }

    private ShowScreen.View view() {
      return PresentationModule_ViewFactory.view(presentationModule, showActivity());
    }

    /**
     * Each call rebuilds the chain presenter, then view, then showActivity; injectShowActivity2
     * calls it once, so one presenter is made per injection.
     */
    private ShowScreen.Presenter presenter() {
      return PresentationModule_PresenterFactory.presenter(presentationModule, view());
    }

    /**
     * Built fresh per call around the directly constructed PbsSsoApiImpl singleton (case 37), not
     * the mainModule-sourced one.
     */
    private PbsLogoutUseCase pbsLogoutUseCase() {
      return new PbsLogoutUseCase(singletonCImpl.pbsSsoApiImplProvider.get());
    }

    /**
     * Combines the case 37 PbsSsoApiImpl with the cached PbsUserProfileApi; a new use case per
     * call.
     */
    private PbsLoginUseCase pbsLoginUseCase() {
      return new PbsLoginUseCase(singletonCImpl.pbsSsoApiImplProvider.get(), singletonCImpl.pbsUserProfileApiProvider.get());
    }

    private CheckMvaultUseCase checkMvaultUseCase() {
      return new CheckMvaultUseCase(singletonCImpl.pbsPassportManagerProvider.get());
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
      injectBaseActivity2(baseActivity);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectSegmentDetailsActivity(SegmentDetailsActivity segmentDetailsActivity) {
      injectSegmentDetailsActivity2(segmentDetailsActivity);
    }

    @Override
    public void injectVideoPlayerActivity(VideoPlayerActivity videoPlayerActivity) {
      injectVideoPlayerActivity2(videoPlayerActivity);
    }

    @Override
    public void injectWebActivity(WebActivity webActivity) {
      injectWebActivity2(webActivity);
    }

    @Override
    public void injectProgramDetailsActivity(ProgramDetailsActivity programDetailsActivity) {
      injectProgramDetailsActivity2(programDetailsActivity);
    }

    @Override
    public void injectShowActivity(ShowActivity showActivity) {
      injectShowActivity2(showActivity);
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
      injectLoginActivity2(loginActivity);
    }

    @Override
    public void injectRegistrationActivity(RegistrationActivity registrationActivity) {
      injectRegistrationActivity2(registrationActivity);
    }

    /**
     * Pairs the ViewModel key map with a new ViewModelCBuilder on each call, so each factory
     * obtained here can build its own ViewModel scopes.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Keys are class-name strings wrapped by LazyClassKeyMap, which answers lookups by Class
      // through its name; there are 19 entries, matching the expected size given to the builder.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(19).put(AccountSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AccountSettingsViewModel_HiltModules.KeyModule.provide()).put(AlarmToggleViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AlarmToggleViewModel_HiltModules.KeyModule.provide()).put(ExperimentalViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ExperimentalViewModel_HiltModules.KeyModule.provide()).put(FilterPanelViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FilterPanelViewModel_HiltModules.KeyModule.provide()).put(LiveFragmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LiveFragmentViewModel_HiltModules.KeyModule.provide()).put(MainActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainActivityViewModel_HiltModules.KeyModule.provide()).put(MessageRecordingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MessageRecordingViewModel_HiltModules.KeyModule.provide()).put(PlayerControlViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PlayerControlViewModel_HiltModules.KeyModule.provide()).put(PledgeIconViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PledgeIconViewModel_HiltModules.KeyModule.provide()).put(RegistrationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RegistrationViewModel_HiltModules.KeyModule.provide()).put(RssLoadingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RssLoadingViewModel_HiltModules.KeyModule.provide()).put(SeekBarViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SeekBarViewModel_HiltModules.KeyModule.provide()).put(SegmentDetailsActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SegmentDetailsActivityViewModel_HiltModules.KeyModule.provide()).put(SegmentDetailsRssViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SegmentDetailsRssViewModel_HiltModules.KeyModule.provide()).put(SegmentDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SegmentDetailsViewModel_HiltModules.KeyModule.provide()).put(SleepTimerToggleViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SleepTimerToggleViewModel_HiltModules.KeyModule.provide()).put(StationLayoutsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StationLayoutsViewModel_HiltModules.KeyModule.provide()).put(TopicListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TopicListViewModel_HiltModules.KeyModule.provide()).put(VideoPlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VideoPlayerViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Fragment builders share this activity scope, so fragments reach the same ViewModel factory
      // path as their activity.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * The three BaseActivity fields; each activity-specific method below repeats these three calls
     * rather than calling this one, so a new BaseActivity field must be added to every one of
     * them.
     */
    private BaseActivity injectBaseActivity2(BaseActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      BaseActivity_MembersInjector.injectMetricsModel(instance, singletonCImpl.provideMetricsProvider.get());
      BaseActivity_MembersInjector.injectModel(instance, singletonCImpl.provideModelProvider.get());
      return instance;
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      BaseActivity_MembersInjector.injectMetricsModel(instance, singletonCImpl.provideMetricsProvider.get());
      BaseActivity_MembersInjector.injectModel(instance, singletonCImpl.provideModelProvider.get());
      // MainActivity gets the mainModule-sourced PbsSsoApiImpl (case 36), which is a different
      // object from the one LoginActivity receives.
      MainActivity_MembersInjector.injectSetPbsSsoApiImpl$app_wrvoRelease(instance, singletonCImpl.providePbsSsoApiImplNullableProvider.get());
      return instance;
    }

    private SegmentDetailsActivity injectSegmentDetailsActivity2(SegmentDetailsActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      BaseActivity_MembersInjector.injectMetricsModel(instance, singletonCImpl.provideMetricsProvider.get());
      BaseActivity_MembersInjector.injectModel(instance, singletonCImpl.provideModelProvider.get());
      return instance;
    }

    private VideoPlayerActivity injectVideoPlayerActivity2(VideoPlayerActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      BaseActivity_MembersInjector.injectMetricsModel(instance, singletonCImpl.provideMetricsProvider.get());
      BaseActivity_MembersInjector.injectModel(instance, singletonCImpl.provideModelProvider.get());
      // The passport manager and Player are the same singletons App holds.
      VideoPlayerActivity_MembersInjector.injectPbsPassportManager(instance, singletonCImpl.pbsPassportManagerProvider.get());
      VideoPlayerActivity_MembersInjector.injectPlayer(instance, singletonCImpl.providePlayerProvider.get());
      return instance;
    }

    private WebActivity injectWebActivity2(WebActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      BaseActivity_MembersInjector.injectMetricsModel(instance, singletonCImpl.provideMetricsProvider.get());
      BaseActivity_MembersInjector.injectModel(instance, singletonCImpl.provideModelProvider.get());
      return instance;
    }

    private ProgramDetailsActivity injectProgramDetailsActivity2(ProgramDetailsActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      BaseActivity_MembersInjector.injectMetricsModel(instance, singletonCImpl.provideMetricsProvider.get());
      BaseActivity_MembersInjector.injectModel(instance, singletonCImpl.provideModelProvider.get());
      return instance;
    }

    private ShowActivity injectShowActivity2(ShowActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      BaseActivity_MembersInjector.injectMetricsModel(instance, singletonCImpl.provideMetricsProvider.get());
      BaseActivity_MembersInjector.injectModel(instance, singletonCImpl.provideModelProvider.get());
      // A new presenter chain per ShowActivity injection.
      ShowActivity_MembersInjector.injectMPresenter(instance, presenter());
      return instance;
    }

    private LoginActivity injectLoginActivity2(LoginActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      BaseActivity_MembersInjector.injectMetricsModel(instance, singletonCImpl.provideMetricsProvider.get());
      BaseActivity_MembersInjector.injectModel(instance, singletonCImpl.provideModelProvider.get());
      LoginActivity_MembersInjector.injectPbsPassportManager(instance, singletonCImpl.pbsPassportManagerProvider.get());
      // The case 37 PbsSsoApiImpl goes in both directly and inside the login and logout use cases,
      // so all three see the same SSO API object.
      LoginActivity_MembersInjector.injectPbsSsoApiImpl(instance, singletonCImpl.pbsSsoApiImplProvider.get());
      LoginActivity_MembersInjector.injectPbsLogoutUseCase(instance, pbsLogoutUseCase());
      LoginActivity_MembersInjector.injectPbsLoginUseCase(instance, pbsLoginUseCase());
      LoginActivity_MembersInjector.injectCheckMvaultUseCase(instance, checkMvaultUseCase());
      return instance;
    }

    private RegistrationActivity injectRegistrationActivity2(RegistrationActivity instance) {
      BaseActivity_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      BaseActivity_MembersInjector.injectMetricsModel(instance, singletonCImpl.provideMetricsProvider.get());
      BaseActivity_MembersInjector.injectModel(instance, singletonCImpl.provideModelProvider.get());
      return instance;
    }
  }

  // Both SavedStateHandle and ViewModelLifecycle must be set; build() checks the handle first and
  // throws IllegalStateException for whichever is missing.
  private static final class ViewModelCBuilder implements App_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Scope built from one SavedStateHandle; ViewModels that take the handle or an ArgumentsProvider
  // all read the handle stored here.
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<AccountSettingsViewModel> accountSettingsViewModelProvider;

    private Provider<AlarmToggleViewModel> alarmToggleViewModelProvider;

    private Provider<ExperimentalViewModel> experimentalViewModelProvider;

    private Provider<FilterPanelViewModel> filterPanelViewModelProvider;

    private Provider<LiveFragmentViewModel> liveFragmentViewModelProvider;

    private Provider<MainActivityViewModel> mainActivityViewModelProvider;

    private Provider<MessageRecordingViewModel> messageRecordingViewModelProvider;

    private Provider<PlayerControlViewModel> playerControlViewModelProvider;

    private Provider<PledgeIconViewModel> pledgeIconViewModelProvider;

    private Provider<RegistrationViewModel> registrationViewModelProvider;

    private Provider<RssLoadingViewModel> rssLoadingViewModelProvider;

    private Provider<SeekBarViewModel> seekBarViewModelProvider;

    private Provider<SegmentDetailsActivityViewModel> segmentDetailsActivityViewModelProvider;

    private Provider<SegmentDetailsRssViewModel> segmentDetailsRssViewModelProvider;

    private Provider<SegmentDetailsViewModel> segmentDetailsViewModelProvider;

    /**
     * Cached per ViewModel scope, so repeated reads within this scope return one ArgumentsProvider
     * over savedStateHandle.
     */
    private Provider<ArgumentsProvider<SegmentDetailsViewModel.Arguments>> segmentDetailsArgumentsProvider;

    private Provider<SleepTimerToggleViewModel> sleepTimerToggleViewModelProvider;

    private Provider<StationLayoutsViewModel> stationLayoutsViewModelProvider;

    private Provider<TopicListViewModel> topicListViewModelProvider;

    private Provider<VideoPlayerViewModel> videoPlayerViewModelProvider;

    private Provider<ArgumentsProvider<VideoPlayerActivity.Arguments>> videoPlayerArgumentsProvider;

    /**
     * Only the SavedStateHandle is kept as a field; the lifecycle is passed to initialize.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * The use-case methods below each return a new object per call, wrapping singletons; none of
     * them is cached in this scope.
     */
    private AccountDeleteUseCase accountDeleteUseCase() {
      return new AccountDeleteUseCase(singletonCImpl.accountDeletionManagerProvider.get());
    }

    private AccountGetCredentialsUseCase accountGetCredentialsUseCase() {
      return new AccountGetCredentialsUseCase(singletonCImpl.provideModelProvider.get());
    }

    private AccountLogoutUseCase accountLogoutUseCase() {
      return new AccountLogoutUseCase(singletonCImpl.provideModelProvider.get());
    }

    private ChangeAlarmTimeUseCase changeAlarmTimeUseCase() {
      return new ChangeAlarmTimeUseCase(singletonCImpl.providesAlarmServiceProvider.get());
    }

    private ChangeLivePlayerUseCase changeLivePlayerUseCase() {
      return new ChangeLivePlayerUseCase(singletonCImpl.bindPlayerTypeGatewayProvider.get());
    }

    private InformUserAboutTopicChangesUseCase informUserAboutTopicChangesUseCase() {
      return new InformUserAboutTopicChangesUseCase(singletonCImpl.provideCloudMessagingProvider.get(), singletonCImpl.provideSettingsProvider.get());
    }

    private UpgradeToPidUseCase upgradeToPidUseCase() {
      return new UpgradeToPidUseCase(singletonCImpl.provideSettingsProvider.get(), singletonCImpl.mvaultProvider.get());
    }

    private CheckPassportEveryDayUseCase checkPassportEveryDayUseCase() {
      // Builds its own UpgradeToPidUseCase, then combines it with the cached settings, vault,
      // passport manager and the nullable-logout use case (case 42).
      return new CheckPassportEveryDayUseCase(singletonCImpl.provideSettingsProvider.get(), singletonCImpl.mvaultProvider.get(), singletonCImpl.pbsPassportManagerProvider.get(), upgradeToPidUseCase(), singletonCImpl.providePbsSsoLogoutNullableProvider.get());
    }

    private CheckNotificationStatusUseCase checkNotificationStatusUseCase() {
      return new CheckNotificationStatusUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    private UploadRecordUseCase uploadRecordUseCase() {
      return new UploadRecordUseCase(singletonCImpl.remoteFileStorageRecordingsUploadProvider.get());
    }

    private CountSegmentShareMenuOptions countSegmentShareMenuOptions() {
      return new CountSegmentShareMenuOptions(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    private TopicInteractor topicInteractor() {
      return new TopicInteractor(singletonCImpl.provideCloudMessagingProvider.get(), singletonCImpl.topicRepoImpl());
    }

    /**
     * ViewModel providers are unscoped, so each get() creates a new ViewModel; only the two
     * ArgumentsProvider bindings (ids 15 and 20) are cached. Assigning them before their users is
     * not required, since recipes read fields only at get() time.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.accountSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.alarmToggleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.experimentalViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.filterPanelViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.liveFragmentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.mainActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.messageRecordingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.playerControlViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.pledgeIconViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.registrationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.rssLoadingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.seekBarViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.segmentDetailsActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.segmentDetailsRssViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.segmentDetailsArgumentsProvider = DoubleCheck.provider(new SwitchingProvider<ArgumentsProvider<SegmentDetailsViewModel.Arguments>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15));
      this.segmentDetailsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.sleepTimerToggleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.stationLayoutsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.topicListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.videoPlayerArgumentsProvider = DoubleCheck.provider(new SwitchingProvider<ArgumentsProvider<VideoPlayerActivity.Arguments>>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20));
      this.videoPlayerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Same 19 class-name keys as getViewModelKeys, but mapped to providers; the raw cast lets
      // each typed provider stand as a javax.inject.Provider of ViewModel.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(19).put(AccountSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) accountSettingsViewModelProvider)).put(AlarmToggleViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) alarmToggleViewModelProvider)).put(ExperimentalViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) experimentalViewModelProvider)).put(FilterPanelViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) filterPanelViewModelProvider)).put(LiveFragmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) liveFragmentViewModelProvider)).put(MainActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainActivityViewModelProvider)).put(MessageRecordingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) messageRecordingViewModelProvider)).put(PlayerControlViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) playerControlViewModelProvider)).put(PledgeIconViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) pledgeIconViewModelProvider)).put(RegistrationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) registrationViewModelProvider)).put(RssLoadingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) rssLoadingViewModelProvider)).put(SeekBarViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) seekBarViewModelProvider)).put(SegmentDetailsActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) segmentDetailsActivityViewModelProvider)).put(SegmentDetailsRssViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) segmentDetailsRssViewModelProvider)).put(SegmentDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) segmentDetailsViewModelProvider)).put(SleepTimerToggleViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) sleepTimerToggleViewModelProvider)).put(StationLayoutsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) stationLayoutsViewModelProvider)).put(TopicListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) topicListViewModelProvider)).put(VideoPlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) videoPlayerViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Always empty; no assisted ViewModels are bound.
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Field injection after construction: the AlarmService singleton is set on the instance the
     * factory already built.
     */
    private AlarmToggleViewModel injectAlarmToggleViewModel(AlarmToggleViewModel instance) {
      AlarmToggleViewModel_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      return instance;
    }

    private SleepTimerToggleViewModel injectSleepTimerToggleViewModel(SleepTimerToggleViewModel instance) {
      SleepTimerToggleViewModel_MembersInjector.injectAlarmService(instance, singletonCImpl.providesAlarmServiceProvider.get());
      return instance;
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Same scheme as the singleton switch: the id chosen in initialize picks the recipe, and
        // no case caches its result.
        switch (id) {
          case 0: // com.calravel.pma.feature.main.presenter.AccountSettingsViewModel 
          return (T) new AccountSettingsViewModel(viewModelCImpl.accountDeleteUseCase(), viewModelCImpl.accountGetCredentialsUseCase(), viewModelCImpl.accountLogoutUseCase());

          case 1: // com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel 
          // Constructs through the factory with a new ChangeAlarmTimeUseCase, then injects the
          // alarm field; both the use case and the field hold the same AlarmService singleton.
          return (T) viewModelCImpl.injectAlarmToggleViewModel(AlarmToggleViewModel_Factory.newInstance(viewModelCImpl.changeAlarmTimeUseCase()));

          case 2: // com.calravel.pma.feature.player.presenter.ExperimentalViewModel 
          return (T) new ExperimentalViewModel(viewModelCImpl.changeLivePlayerUseCase());

          case 3: // com.calravel.pma.feature.main.pres.FilterPanelViewModel 
          return (T) new FilterPanelViewModel(singletonCImpl.stationLayoutViewStoreProvider.get());

          case 4: // com.calravel.pma.feature.main.presenter.LiveFragmentViewModel 
          return (T) new LiveFragmentViewModel(singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.liveManualRefreshNotifierProvider.get());

          case 5: // com.calravel.pma.feature.main.presenter.MainActivityViewModel 
          // Each MainActivityViewModel gets fresh use cases, but their underlying CloudMessaging,
          // settings, vault and passport singletons are shared.
          return (T) new MainActivityViewModel(viewModelCImpl.informUserAboutTopicChangesUseCase(), viewModelCImpl.checkPassportEveryDayUseCase(), viewModelCImpl.checkNotificationStatusUseCase());

          case 6: // com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel 
          // Receives this scope's savedStateHandle directly alongside a new UploadRecordUseCase
          // over the recordings-upload storage.
          return (T) new MessageRecordingViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.uploadRecordUseCase(), viewModelCImpl.savedStateHandle);

          case 7: // com.calravel.pma.feature.player.presenter.PlayerControlViewModel 
          // Shares the selected-channel repo and channel config with PledgeIconViewModel and
          // SeekBarViewModel, so a channel choice stored in one is visible to the others.
          return (T) new PlayerControlViewModel(singletonCImpl.providePlayerProvider.get(), singletonCImpl.selectedChannelIdRepoProvider.get(), singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.channelConfigProvider.get(), viewModelCImpl.countSegmentShareMenuOptions());

          case 8: // com.calravel.pma.feature.main.presenter.PledgeIconViewModel 
          return (T) new PledgeIconViewModel(singletonCImpl.selectedChannelIdRepoProvider.get(), singletonCImpl.channelConfigProvider.get());

          case 9: // com.calravel.pma.feature.registration.presenter.RegistrationViewModel 
          return (T) new RegistrationViewModel(singletonCImpl.interactorImpl());

          case 10: // com.calravel.pma.feature.main.pres.RssLoadingViewModel 
          return (T) new RssLoadingViewModel(singletonCImpl.stationLayoutViewStoreProvider.get(), singletonCImpl.provideModelProvider.get());

          case 11: // com.calravel.pma.feature.player.presenter.SeekBarViewModel 
          return (T) new SeekBarViewModel(singletonCImpl.providePlayerProvider.get(), singletonCImpl.selectedChannelIdRepoProvider.get(), singletonCImpl.channelConfigProvider.get());

          case 12: // com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel 
          return (T) new SegmentDetailsActivityViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providePlayerProvider.get());

          case 13: // com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel 
          return (T) new SegmentDetailsRssViewModel();

          case 14: // com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel 
          // Reads the cached ArgumentsProvider (15), so it and anything else in this scope wrap
          // the same saved state.
          return (T) new SegmentDetailsViewModel(viewModelCImpl.segmentDetailsArgumentsProvider.get(), viewModelCImpl.countSegmentShareMenuOptions());

          case 15: // com.calravel.pma.feature.main.presenter.ArgumentsProvider<com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel.Arguments> 
          return (T) new ArgumentsProvider<SegmentDetailsViewModel.Arguments>(viewModelCImpl.savedStateHandle);

          case 16: // com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel 
          // Built with no constructor arguments; its AlarmService arrives by field injection
          // afterwards.
          return (T) viewModelCImpl.injectSleepTimerToggleViewModel(SleepTimerToggleViewModel_Factory.newInstance());

          case 17: // com.calravel.pma.feature.main.pres.StationLayoutsViewModel 
          // Eight dependencies, including the shared LoadSegmentUseCase, the refresh notifier also
          // held by LiveFragmentViewModel, and this scope's savedStateHandle.
          return (T) new StationLayoutsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideModelProvider.get(), singletonCImpl.provideStationServiceProvider.get(), singletonCImpl.loadSegmentUseCaseProvider.get(), singletonCImpl.stationLayoutViewStoreProvider.get(), singletonCImpl.liveManualRefreshNotifierProvider.get(), singletonCImpl.channelConfigProvider.get(), viewModelCImpl.savedStateHandle);

          case 18: // com.calravel.pma.feature.messaging.presenter.TopicListViewModel 
          return (T) new TopicListViewModel(viewModelCImpl.topicInteractor());

          case 19: // com.calravel.pma.feature.main.pres.VideoPlayerViewModel 
          // Uses the cached ArgumentsProvider for VideoPlayerActivity arguments (id 20).
          return (T) new VideoPlayerViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.videoPlayerArgumentsProvider.get());

          case 20: // com.calravel.pma.feature.main.presenter.ArgumentsProvider<com.calravel.pma.feature.main.view.VideoPlayerActivity.Arguments> 
          return (T) new ArgumentsProvider<VideoPlayerActivity.Arguments>(viewModelCImpl.savedStateHandle);

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Requires a Fragment before build(); the fragment is not kept by the built scope.
  private static final class FragmentCBuilder implements App_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Fragment scope with no bindings of its own; it forwards ViewModel work to the activity scope
  // and builds view scopes.
  private static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity, which returns a new factory with a new ViewModelCBuilder on
      // every call.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * The fragment inject methods below have empty bodies: no fields are set on these fragments
     * from this scope.
     */
    @Override
    public void injectAlarmFragment(AlarmFragment alarmFragment) {
    }

    @Override
    public void injectAlarmToggleFragment(AlarmToggleFragment alarmToggleFragment) {
    }

    @Override
    public void injectSegmentDetailsFragment(SegmentDetailsFragment segmentDetailsFragment) {
    }

    @Override
    public void injectTopicListFragment(TopicListFragment topicListFragment) {
    }

    @Override
    public void injectSleepTimerToggleFragment(SleepTimerToggleFragment sleepTimerToggleFragment) {
    }

    @Override
    public void injectSegmentDetailsRssFragment(SegmentDetailsRssFragment segmentDetailsRssFragment) {
    }

    @Override
    public void injectMessageRecordingFragment(
        MessageRecordingFragment messageRecordingFragment) {
    }

    @Override
    public void injectStationLayoutsFragment(StationLayoutsFragment stationLayoutsFragment) {
    }

    @Override
    public void injectPlayerControlFragment(PlayerControlFragment playerControlFragment) {
    }

    @Override
    public void injectAccountSettingsFragment(AccountSettingsFragment accountSettingsFragment) {
    }

    @Override
    public void injectLiveFragment(LiveFragment liveFragment) {
    }

    @Override
    public void injectSeekBarFragment(SeekBarFragment seekBarFragment) {
    }

    @Override
    public void injectExperimentalFragment(ExperimentalFragment experimentalFragment) {
    }

    @Override
    public void injectWebFragment(WebFragment webFragment) {
    }

    @Override
    public void injectFullWebViewPageFragment(FullWebViewPageFragment fullWebViewPageFragment) {
    }
  }

  // Requires a View before build(); the built scope does not keep it.
  private static final class ViewWithFragmentCBuilder implements App_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Holds its parent scope references only; it defines no bindings or inject methods.
  private static final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Requires a View before build(); it is not kept by ViewCImpl.
  private static final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Holds references to its singleton, retained and activity parents only; no bindings are defined
  // here.
  private static final class ViewCImpl extends App_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }
}
