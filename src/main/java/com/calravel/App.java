package com.calravel;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calravel.component.UnderwritingManager;
import com.calravel.pra.nowplaying.model.NowPlayingService;
import com.calravel.pra.player.NotificationHelper;
import com.calravel.pra.player.Player;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import android.util.Log;

import com.calravel.configuration.SettingsProvider;
import com.calravel.model.Model;
import com.calravel.pma.StationService;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.service.StationsCacheService;

import androidx.room.Room;

import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.pra.nowplaying.service.NpService;
import com.calravel.pma.core.navigation.AppNavigation;

import javax.inject.Inject;

import dagger.hilt.android.HiltAndroidApp;

/**
 * The application: creates the app's services and hands them to the code through its statics.
 */
@HiltAndroidApp(Application.class)
public class App extends Hilt_App {
  /**
   * Set in onCreate() and null before it, so every static getter here needs onCreate() to have
   * run.
   */
  private static App instance;

  public static App ctx() {
    return instance;
  }

  @Override
  public void onCreate() {
    // Set before super.onCreate() so that code run from the superclass, such as Hilt's injection,
    // can already reach ctx().
    instance = this;
    super.onCreate();
    // The data services come before the player. getMediaSessionHelper() later needs both
    // stationService and player.
    createDataServices();
    createPlayer();
  }

  // Settings, the station services and the model; the stations load at start.
  private static SettingsProvider settings;
  private static StationsCacheService stationsService;
  private StationService stationService;
  private Model model;

  private void createDataServices() {
    settings = new SettingsProvider(this);
    stationsService = new StationsCacheService();
    RbmWebApi rbmWebApi = new RbmWebApi();
    stationService = new StationService(rbmWebApi, settings);
    model = new Model(this, stationService, rbmWebApi);
    // The stations start loading in the background at launch, and the result is only logged. The
    // error callback keeps a failed load from reaching RxJava's global error handler.
    stationService.getStations().subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(list -> Log.i("App", list.size() + " stations loaded"), e -> Log.w("App", "stations not loaded", e));
  }

  public static SettingsProvider getSettings() {
    return settings;
  }

  public static StationsCacheService getStationsService() {
    return stationsService;
  }

  public StationService stationService() {
    return stationService;
  }

  public Model model() {
    return model;
  }

  // The now-playing reply cache
  private CacheDatabase cacheDb;

  /**
   * Synchronized, so concurrent first calls build only one Room database. It is built on the first
   * call, not at start.
   */
  public synchronized CacheDatabase cacheDb() {
    if (cacheDb == null) cacheDb = Room.databaseBuilder(this, CacheDatabase.class, "cache.db").build();
    return cacheDb;
  }

  // The now-playing service (a producer per station) and what plays live
  private final NpService npService = new NpService();
  private final NowPlayingService nowPlaying = new NowPlayingService();

  public NpService nowPlayingLiveData() {
    return npService;
  }

  public NowPlayingService nowPlaying() {
    return nowPlaying;
  }

  // navigation
  @Inject
  public AppNavigation navigation;

  // The one player, its notification, the analytics stand-in, now playing, underwritings
  private Player player;
  private NotificationHelper notification;
  private final com.calravel.model.MetricsModel metrics = new com.calravel.model.MetricsModel();
  private final UnderwritingManager underwritingManager = new UnderwritingManager();
  /**
   * Incremented on start and decremented on stop, so it counts the activities currently started.
   */
  private int startedActivities;

  private void createPlayer() {
    // The image loader is set up before the player and any screen can load an image.
    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
      public void onActivityCreated(Activity a, Bundle b) {}
      public void onActivityStarted(Activity a) { startedActivities++; }
      public void onActivityResumed(Activity a) {}
      public void onActivityPaused(Activity a) {}
      public void onActivityStopped(Activity a) { startedActivities--; }
      public void onActivitySaveInstanceState(Activity a, Bundle b) {}
      public void onActivityDestroyed(Activity a) {}
    });
    player = Player.create(this);
    notification = new NotificationHelper(this);
  }

  /**
   * Throws if called before onCreate() has set the instance.
   */
  public static Player getAudioService() {
    return instance.player;
  }

  public Player player() {
    return player;
  }

  public NotificationHelper notification() {
    return notification;
  }

  public com.calravel.model.MetricsModel metrics() {
    return metrics;
  }

  public UnderwritingManager getUnderwritingManager() {
    return underwritingManager;
  }

  /** True while one of the app's activities is started. */
  public boolean isForeground() {
    return startedActivities > 0;
  }

  public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
  }

  /** Tells the app's parts to close (the player stops). */
  public static void close() {
    // Reaches only receivers in this process that were registered through registerLocalReceiver().
    LocalBroadcastManager.getInstance(instance).sendBroadcast(new Intent("close-application-event"));
  }

  public static void toast(String text) {
    // Posted to the main looper, so it can be called from any thread.
    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(instance, text, Toast.LENGTH_LONG).show());
  }

  // Restart, the web views' user agent
  /** Starts the app's launcher activity again in a new task, closing the current one. */
  public static void restart(android.content.Context context) {
    android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // Nothing happens when the package has no launcher activity.
    if (intent == null) return;
    // NEW_TASK lets a non-activity context start it, and CLEAR_TASK removes the task's existing
    // activities.
    context.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK));
  }

  /** The app's name and version, added to the web views' user agent. */
  public static String getUserAgent() {
    try {
      // Package name, a slash, then the version name. It falls back to the package name alone if
      // the package info cannot be read.
      return instance.getPackageName() + "/" + instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
    } catch (android.content.pm.PackageManager.NameNotFoundException e) {
      return instance.getPackageName();
    }
  }

  // The media session: pma's (media1 MediaService) from Hilt holds the app's one session; pra's helper
  // (pra MediaService, the notification's metadata) on that session, made on first use
  private com.calravel.pra.player.service.MediaSessionHelper praMediaSessionHelper;
  @Inject
  public dagger.Lazy<com.calravel.pma.feature.player.service.MediaSessionHelper> mediaSessionHelper;

  /**
   * Built on the first call with the player and stationService, so it must not be called before
   * onCreate() has created them.
   */
  public synchronized com.calravel.pra.player.service.MediaSessionHelper getMediaSessionHelper() {
    if (praMediaSessionHelper == null) {
      praMediaSessionHelper = new com.calravel.pra.player.service.MediaSessionHelper(this, player, stationService);
    }
    return praMediaSessionHelper;
  }

  // The names of the app's intent actions and extras
  public static final com.calravel.pma.Keys keys = com.calravel.pma.Keys.INSTANCE;
}
