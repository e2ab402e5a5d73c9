/*
 * Robolectric tests of the live station screens opened through MainActivity: the tab per station,
 * pull to refresh, selecting and reselecting tabs, nested stations whose layout is a web page,
 * swiping between stations, favorites placed into a page, the older LiveFragment, state restore
 * after rotation and process loss, and now-playing text. All tests read and change the shared
 * model from App.ctx(). waitFor is the common way to let background loads land, and texts and
 * webView search the view tree that results.
 */
package com.calravel.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.model.FavoriteItem;
import com.calravel.model.Model;
import com.calravel.model.impl.FavoriteManagersKt;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.feature.main.view.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The live screens as the app opens them, on the server stand-in's stations and now-playing feeds. */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {

  @Test
  public void mainActivityOpensOnTheStationsTabsAndATabShowsItsStationsPage() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View root = activity.findViewById(R.id.content_frame);
    // The page counts as loaded once this segment title is shown.
    waitFor(() -> texts(root).contains("City council approves new budget"));
    // pull to refresh: the view model loads the stations again
    Station first = App.ctx().model().getStations().get(0);
    View pull = activity.findViewById(R.id.stationGroupSwipeLayout);
    // Drags down from near the top of the refresh layout to 60% of its height, far enough to start
    // the swipe refresh.
    com.calravel.Start.drag(pull, 100, 10, 100, pull.getHeight() * 0.6f);
    com.calravel.Start.endViewAnimations(activity.getWindow().getDecorView());
    waitFor(() -> App.ctx().model().getStations().get(0) != first);
    waitFor(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) pull).isRefreshing());
    // The tab strip's first child holds one view per tab. There are two here, and the second is
    // labelled with station 2's name.
    ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
    assertEquals(2, tabs.getChildCount());
    assertEquals("WRVO Jazz", ((TextView) tabs.getChildAt(1)).getText().toString());

    // Selecting the second tab moves both the model's live station and the audio service's station
    // to id 2.
    tabs.getChildAt(1).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(texts(root).contains("Coltrane at 100: a listening guide"));
    assertEquals(2, App.ctx().model().getLiveSelectedStation().getId());
    assertEquals(2, App.getAudioService().getStation().getId());

    // the selected tab again: the station nested under it, whose layout is a full web page
    tabs.getChildAt(0).performClick();
    // The first click returned to the first tab. This second click lands on the tab already
    // selected and opens the station nested under it, whose layout is a web page.
    tabs.getChildAt(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    WebView page = activity.findViewById(R.id.webView);
    // The nested station's page is loaded into the web view, checked through the last loaded URL.
    assertEquals("https://www.tunedial.example/news2/about.html", shadowOf(page).getLastLoadedUrl());

    // a swipe on the page, right to left: the group's next station (WRVO Classical, also nested)
    View pager = activity.findViewById(R.id.stationGroupView);
    // Dragging horizontally from 80% to 20% of the width swipes right to left, which moves to
    // station 4.
    com.calravel.Start.drag(pager, pager.getWidth() * 0.8f, 10, pager.getWidth() * 0.2f, 10);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(4, App.ctx().model().getLiveSelectedStation().getId());
  }

  @Test
  public void theLiveStationSelectedLastIsRememberedAfterARestart() throws Exception {
    waitFor(() -> !App.ctx().model().getStations().isEmpty());
    App.ctx().model().setLiveSelectedStation(App.ctx().model().getStations().get(2));
    // A new Model built from the same context, station service and API returns the selection, so
    // the selection is stored outside the Model instance.
    Model restarted = new Model(App.ctx(), App.ctx().stationService(), App.ctx().model().rbmWebApi());
    assertEquals(App.ctx().model().getStations().get(2), restarted.getLiveSelectedStation());
  }

  @Test
  public void aStationListedForFavoritesShowsThemAtTheirPositionOnItsPage() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View root = activity.findViewById(R.id.content_frame);
    waitFor(() -> texts(root).contains("City council approves new budget"));
    // Station 2 is looked up by its id through the group's index, not by its position.
    Station jazz = App.ctx().model().getStationGroup().get(App.ctx().model().getStationGroup().getIndexById(2));
    // The favorite is stored before that station's tab is opened, so its page is built with the
    // favorite in it.
    FavoriteManagersKt.favoriteManager(jazz).store(Arrays.asList(new FavoriteItem("Take Five")));
    ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
    waitFor(() -> texts(root).contains("Take Five"));
    List<String> texts = texts(root); // the layouts: "Jazz Picks" with its segment, then "Schedule"
    // The favorite appears directly after the segment title and directly before the Schedule
    // heading, which is what texts' tree order shows.
    assertEquals(texts.indexOf("Coltrane at 100: a listening guide") + 1, texts.indexOf("Take Five"));
    assertEquals(texts.indexOf("Take Five") + 1, texts.indexOf("Schedule"));
  }

  @Test
  public void menusLiveKeyOpensTheOldLiveScreenOnTheSameStations() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    waitFor(() -> !App.ctx().model().getStations().isEmpty());
    // Opens the older LiveFragment by class name through a navigation request, using the stations
    // already loaded.
    App.ctx().navigation.getRouter().navigate(
        com.calravel.pma.core.navigation.NavigationRequest.fromFragmentClassName(com.calravel.fragments.LiveFragment.class.getName()));
    shadowOf(Looper.getMainLooper()).idle();
    View root = activity.findViewById(R.id.content_frame);
    // The old screen's indicator strip holds the tab labels, and its first tab is station 1.
    ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
    assertEquals("WRVO Public Media", ((TextView) tabs.getChildAt(0)).getText().toString());
    assertTrue(texts(root).contains("City council approves new budget"));
  }

  @Test
  public void newsTwosFullWebPageComesBackAfterARotationAndAProcessRestore() throws Exception {
    ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
    waitFor(() -> !App.ctx().model().getStations().isEmpty());
    ((ViewGroup) ((ViewGroup) screen.get().findViewById(R.id.tabs)).getChildAt(0)).getChildAt(0).performClick(); // station 3
    // Lets the tab switch to station 3 finish before the activity is recreated, which is the
    // rotation.
    shadowOf(Looper.getMainLooper()).idle();
    screen.recreate();
    shadowOf(Looper.getMainLooper()).idle();
    // the process gone: the saved state comes back through a parcel, the fragments' arguments with it
    Bundle saved = new Bundle();
    // Only what survives writing into a Parcel and reading back is kept, just as when the process
    // is gone.
    screen.saveInstanceState(saved);
    Parcel parcel = Parcel.obtain();
    parcel.writeBundle(saved);
    // Rewinds the parcel so that the read starts from the bundle just written.
    parcel.setDataPosition(0);
    // A new activity is set up from the restored bundle. The class loader lets any app-defined
    // parcelables inside it be read.
    MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(parcel.readBundle(getClass().getClassLoader())).get();
    shadowOf(Looper.getMainLooper()).idle();
    WebView page = restored.findViewById(R.id.webView);
    assertEquals("https://www.tunedial.example/news2/about.html", shadowOf(page).getLastLoadedUrl());
  }

  @Test
  public void theOldLiveScreensPageIsPausedWithItAfterAConfigurationChange() throws Exception {
    ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
    waitFor(() -> !App.ctx().model().getStations().isEmpty());
    App.ctx().navigation.getRouter().navigate(
        com.calravel.pma.core.navigation.NavigationRequest.fromFragmentClassName(com.calravel.fragments.LiveFragment.class.getName()));
    shadowOf(Looper.getMainLooper()).idle();
    // The current configuration is passed unchanged, and then the test waits until the station
    // pager holds a web view again.
    screen.get().onConfigurationChanged(screen.get().getResources().getConfiguration());
    waitFor(() -> webView(screen.get().findViewById(R.id.stationGroupView)) != null);
    screen.pause();
    // Pausing the activity must also pause the page's web view.
    assertTrue(shadowOf(webView(screen.get().findViewById(R.id.stationGroupView))).wasOnPauseCalled()); // station 1's events page
  }

  /** The selected station's song on now from its feed (stubs/data/np.tunedial.example), following the station switch. */
  @Test
  public void theLiveStationPageShowsTheStationsSongOnNowAndFollowsTheStationSwitch() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View root = activity.findViewById(R.id.content_frame);
    waitFor(() -> !App.ctx().model().getStations().isEmpty());
    View tab = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(0);
    tab.performClick();   // station 3, nested under station 1
    shadowOf(Looper.getMainLooper()).idle();
    tab.performClick();   // station 4: a daily XML feed, "Spring" on now
    // The wait needs both the bare title and the combined title-and-artist line.
    waitFor(() -> texts(root).contains("Spring") && texts(root).contains("Spring - Vivaldi"));
    tab.performClick();   // station 5: a snapshot JSON feed, its large look
    // The snapshot feed may be on any of these three songs, so any one of them is accepted.
    waitFor(() -> texts(root).contains("Take Five") || texts(root).contains("So What") || texts(root).contains("Blue in Green"));
    // The previous station's song has gone from the visible texts, so the page followed the
    // switch.
    assertTrue(!texts(root).contains("Spring"));
  }

  private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
    // Checks the condition first, then up to 200 rounds of a 50 ms sleep followed by idling the
    // main looper, about 10 s in all. The sleep lets background work deliver, and the idle runs
    // what it posted.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Fails the test if the condition still does not hold after the last round.
    assertTrue(condition.getAsBoolean());
  }

  private static WebView webView(View view) {
    // Depth-first search that returns the first WebView in child order, or null.
    if (view instanceof WebView) return (WebView) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        WebView found = webView(((ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  private static List<String> texts(View view) {
    List<String> out = new ArrayList<>();
    // isShown skips views hidden themselves or through an ancestor, so hidden tabs do not match.
    // The pre-order walk keeps tree order, which the position checks rely on.
    if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
    }
    return out;
  }
}
