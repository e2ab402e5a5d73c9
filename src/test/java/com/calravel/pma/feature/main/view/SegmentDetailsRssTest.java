/*
 * Opens SegmentDetailsActivity for a segment with an RSS feed URL and checks the news river the
 * screen builds from that feed: the item count, the first title, narrowing through the filter
 * panel, and the river surviving recreation. Expected counts and titles follow from the feed
 * served for that URL in the test environment. The await helper alternates real sleeps with
 * advancing the main looper and fails the test on timeout.
 */
package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calravel.R;
import com.calravel.pma.common.rbm.entity.DisplayFeature;
import com.calravel.pma.common.rbm.entity.Segment;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SegmentDetailsRssTest {
  @Test
  public void showsTheFeedAsARiverThatTheFilterNarrows() throws Exception {
    Segment segment = new Segment();
    segment.setTitle("WRVO News");
    segment.setFeedUrl("https://www.tunedial.example/wrvo/news.rss");
    // The FilterPanel feature makes the panel appear, and the criteria added to the segment's list
    // fill it.
    segment.setDisplayFeatures(Collections.singleton(DisplayFeature.FilterPanel));
    segment.getFilterCriteria().addAll(Arrays.asList("Local", "Sports"));
    SegmentDetailsActivity activity = Robolectric.buildActivity(SegmentDetailsActivity.class,
        new SegmentDetailsActivity.Arguments(segment).toIntent(RuntimeEnvironment.getApplication())).setup().get();
    RecyclerView river = activity.findViewById(R.id.recyclerView);
    await(() -> river.getAdapter() != null);
    // The unfiltered river holds all three feed items.
    assertEquals(3, river.getAdapter().getItemCount());
    assertEquals("Oswego harbor gets new lighthouse lamp",
        ((TextView) river.getChildAt(0).findViewById(R.id.title)).getText().toString());

    // the panel: All, then the segment's criteria
    ViewGroup panel = (ViewGroup) ((FilterPanelView) activity.findViewById(R.id.filter)).getChildAt(0);
    // Three buttons: "All" followed by Local and Sports in the order they were added.
    assertEquals(3, panel.getChildCount());
    assertEquals("All", ((TextView) panel.getChildAt(0)).getText().toString());
    // Tapping Local leaves two items; tapping Sports next leaves one.
    panel.getChildAt(1).performClick();
    await(() -> river.getAdapter().getItemCount() == 2);
    panel.getChildAt(2).performClick();
    await(() -> river.getAdapter().getItemCount() == 1);
    // The remaining item is read from the adapter's SegmentCategoryFilter result list rather than
    // from a row view.
    assertEquals("Syracuse wins the season opener",
        ((SegmentCategoryFilter) ((NewsRiverItemAdapter) river.getAdapter()).getFilter()).getFilteredSegments().get(0).getTitle());
  }

  @Test
  public void theRiverComesBackWhenTheScreenIsCreatedAgain() throws Exception {
    Segment segment = new Segment();
    segment.setTitle("WRVO News");
    segment.setFeedUrl("https://www.tunedial.example/wrvo/news.rss");
    ActivityController<SegmentDetailsActivity> screen = Robolectric.buildActivity(SegmentDetailsActivity.class,
        new SegmentDetailsActivity.Arguments(segment).toIntent(RuntimeEnvironment.getApplication())).setup();
    await(() -> ((RecyclerView) screen.get().findViewById(R.id.recyclerView)).getAdapter() != null);
    // The rebuilt activity has new views, so the river must be looked up again on the new
    // instance.
    screen.recreate(); // a rotation
    RecyclerView river = screen.get().findViewById(R.id.recyclerView);
    // The recreated river must reload to the same three items, not just get an adapter.
    await(() -> river.getAdapter() != null && river.getAdapter().getItemCount() == 3);
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    // Up to 200 rounds, each sleeping 25 ms and advancing the looper 25 ms, about five seconds in
    // all.
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
    }
    // Unlike a silent polling loop, a condition still false after the last round fails the test
    // here.
    assertEquals(true, done.getAsBoolean());
  }
}
