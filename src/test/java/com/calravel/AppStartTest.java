package com.calravel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calravel.pma.feature.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
  @Test
  public void appStartsAndMainActivityShowsItsLayout() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertTrue(activity.getApplication() instanceof App);
    assertNotNull(activity.findViewById(R.id.content_frame));
    assertNotNull(activity.findViewById(R.id.left_drawer));
  }
}
