package com.calravel.pma.feature.main.view.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.feature.main.view.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live screen shows the selected station's song on now from its feed (stubs/data/np.tunedial.example). */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingPlaylistTest {

  @Test
  public void theLiveStationPageShowsTheStationsSongOnNowAndFollowsTheStationSwitch() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View root = activity.findViewById(R.id.content_frame);
    waitFor(() -> !App.ctx().model().getStations().isEmpty());
    View tab = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(0);
    tab.performClick();   // station 3, nested under station 1
    shadowOf(Looper.getMainLooper()).idle();
    tab.performClick();   // station 4: a daily XML feed, "Spring" on now
    waitFor(() -> texts(root).contains("Spring") && texts(root).contains("Spring - Vivaldi"));
    tab.performClick();   // station 5: a snapshot JSON feed, its large look
    waitFor(() -> texts(root).contains("Take Five") || texts(root).contains("So What") || texts(root).contains("Blue in Green"));
    assertTrue(!texts(root).contains("Spring"));
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }

  private static List<String> texts(View view) {
    List<String> out = new ArrayList<>();
    if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
    }
    return out;
  }
}
