package com.calravel;

import android.app.Application;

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
  }

  // Now playing: the reply cache
  private CacheDatabase cacheDb;

  public synchronized CacheDatabase cacheDb() {
    if (cacheDb == null) cacheDb = Room.databaseBuilder(this, CacheDatabase.class, "cache.db").build();
    return cacheDb;
  }
}
