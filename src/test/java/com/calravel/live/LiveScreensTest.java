package com.calravel.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.feature.main.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live screens as the app opens them, on the server stand-in's stations. */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {

  @Test
  public void mainActivityOpensOnTheStationsTabsAndATabShowsItsStationsPage() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View root = activity.findViewById(R.id.content_frame);
    waitFor(() -> texts(root).contains("City council approves new budget"));
    ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
    assertEquals(2, tabs.getChildCount());
    assertEquals("WRVO Jazz", ((TextView) tabs.getChildAt(1)).getText().toString());

    tabs.getChildAt(1).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(texts(root).contains("Coltrane at 100: a listening guide"));
    assertEquals(2, App.ctx().model().getLiveSelectedStation().getId());

    // the selected tab again: the station nested under it, whose layout is a full web page
    tabs.getChildAt(0).performClick();
    tabs.getChildAt(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    WebView page = activity.findViewById(R.id.webView);
    assertEquals("https://www.tunedial.example/news2/about.html", shadowOf(page).getLastLoadedUrl());
  }

  @Test
  public void menusLiveKeyOpensTheOldLiveScreenOnTheSameStations() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    waitFor(() -> !App.ctx().model().getStations().isEmpty());
    App.ctx().navigation.getRouter().navigate(
        com.calravel.pma.core.navigation.NavigationRequest.fromFragmentClassName(com.calravel.fragments.LiveFragment.class.getName()));
    shadowOf(Looper.getMainLooper()).idle();
    View root = activity.findViewById(R.id.content_frame);
    ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
    assertEquals("WRVO Public Media", ((TextView) tabs.getChildAt(0)).getText().toString());
    assertTrue(texts(root).contains("City council approves new budget"));
  }

  private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }

  private static List<String> texts(View view) {
    List<String> out = new ArrayList<>();
    if (view instanceof TextView) out.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
    }
    return out;
  }
}
