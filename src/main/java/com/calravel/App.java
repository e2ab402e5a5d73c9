package com.calravel;

import android.app.Application;
import android.util.Log;

import com.calravel.configuration.SettingsProvider;
import com.calravel.model.Model;
import com.calravel.pma.StationService;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.service.StationsCacheService;

import androidx.room.Room;

import com.calravel.pra.app.cache.CacheDatabase;

import dagger.hilt.android.HiltAndroidApp;

/**
 * The application: creates the app's services and hands them to the code through its statics.
 */
@HiltAndroidApp(Application.class)
public class App extends Hilt_App {
  private static App instance;

  public static App ctx() {
    return instance;
  }

  @Override
  public void onCreate() {
    instance = this;
    super.onCreate();
    createDataServices();
  }

  // Station data: settings, the station services and the model; the stations load at start.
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

  // Now playing: the reply cache
  private CacheDatabase cacheDb;

  public synchronized CacheDatabase cacheDb() {
    if (cacheDb == null) cacheDb = Room.databaseBuilder(this, CacheDatabase.class, "cache.db").build();
    return cacheDb;
  }

  // On demand: the analytics stand-in
  private final com.calravel.model.MetricsModel metrics = new com.calravel.model.MetricsModel();

  public com.calravel.model.MetricsModel metrics() {
    return metrics;
  }

  // Live screens: the underwriting banner, messages, restart, the web views' user agent
  private final com.calravel.component.UnderwritingManager underwritingManager = new com.calravel.component.UnderwritingManager();

  public com.calravel.component.UnderwritingManager getUnderwritingManager() {
    return underwritingManager;
  }

  public static void toast(String message) {
    android.widget.Toast.makeText(instance, message, android.widget.Toast.LENGTH_SHORT).show();
  }

  /** Starts the app's launcher activity again in a new task, closing the current one. */
  public static void restart(android.content.Context context) {
    android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    if (intent == null) return;
    context.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK));
  }

  /** The app's name and version, added to the web views' user agent. */
  public static String getUserAgent() {
    try {
      return instance.getPackageName() + "/" + instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
    } catch (android.content.pm.PackageManager.NameNotFoundException e) {
      return instance.getPackageName();
    }
  }
}
