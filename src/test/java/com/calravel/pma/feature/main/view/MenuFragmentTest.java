/*
 * Drives the navigation drawer of MainActivity: taps the first two children of group 0 in the
 * expandable menu list, then the now-playing row, checking which fragment ends up in the content
 * frame after each tap. Every step waits through await, which alternates real sleeps with idling
 * the main looper, because station loading and fragment transactions finish asynchronously.
 */
package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.ExpandableListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.calravel.App;
import com.calravel.R;
import com.calravel.fragments.OnDemandFragment;
import com.calravel.pma.feature.main.view.live.LiveFragment;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {
  @Test
  public void drawerItemsAndNowPlayingButtonOpenTheirScreens() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The menu is built from the loaded stations, so taps wait for them.
    await(() -> !App.ctx().model().getStations().isEmpty());
    ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
    ExpandableListView list = activity.findViewById(R.id.listView);

    tap(list, 1);
    await(() -> content(activity) instanceof OnDemandFragment);
    assertTrue(content(activity) instanceof OnDemandFragment);

    tap(list, 0);
    // Two LiveFragment classes exist: menu child 0 opens the one in com.calravel.fragments, while
    // the now-playing row opens the imported one.
    await(() -> content(activity) instanceof com.calravel.fragments.LiveFragment);
    assertTrue(content(activity) instanceof com.calravel.fragments.LiveFragment);

    // Giving a now-playing live name is what makes the row shown and clickable.
    MenuFragment.Companion.updateNowPlayingLive("WRVO");
    await(() -> list.findViewById(R.id.nowPlaying).isShown());
    list.findViewById(R.id.nowPlaying).performClick();
    await(() -> content(activity) instanceof LiveFragment);
    assertTrue(content(activity) instanceof LiveFragment);
  }

  private static void tap(ExpandableListView list, int child) throws InterruptedException {
    // Requires at least three child views, the group header plus the two children tapped later.
    await(() -> list.getChildCount() > 2);
    // Converts group 0, child n into a flat position across expanded groups; the view index
    // subtracts the first visible position because only visible rows are children, so child 1 at
    // flat position 2 is view 2 when nothing is scrolled.
    int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
    list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, child);
  }

  private static Object content(MainActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
  }

  private static void await(BooleanSupplier condition) throws InterruptedException {
    // Up to 200 rounds of 50 ms, about ten seconds; on timeout it returns without failing, so the
    // caller's next assertion or click exposes the failure.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
