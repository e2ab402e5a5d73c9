package com.calravel;

import android.app.Application;

import com.calravel.pma.core.navigation.AppNavigation;

import javax.inject.Inject;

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

  // navigation
  @Inject
  public AppNavigation navigation;
}
