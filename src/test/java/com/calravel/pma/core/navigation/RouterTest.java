/*
 * Starts MainActivity under Robolectric and checks that navigating through the app's router puts
 * the given fragment in the content frame and closes an open navigation drawer.
 */
package com.calravel.pma.core.navigation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.feature.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
  /**
   * Public and static with an implicit no-argument constructor, so the fragment manager can create
   * it from its class alone.
   */
  public static class Screen extends Fragment {
  }

  @Test
  public void appStartsAndTheRouterShowsTheFragmentInContentFrameAndClosesTheDrawer() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertTrue(activity.getApplication() instanceof App);
    assertNotNull(activity.findViewById(R.id.left_drawer));
    DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
    // Opened without animation, so the drawer is fully open before navigation begins.
    drawer.openDrawer(Gravity.START, false);
    App.ctx().navigation.getRouter().navigate(Screen.class);
    // Fifty 20 ms steps give the close about one second of main-looper time, and computeScroll
    // advances the slide once per step.
    for (int i = 0; i < 50; i++) { // the drawer slides shut as frames are drawn
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      drawer.computeScroll();
    }
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Screen);
    assertFalse(drawer.isDrawerOpen(Gravity.START));
  }
}
