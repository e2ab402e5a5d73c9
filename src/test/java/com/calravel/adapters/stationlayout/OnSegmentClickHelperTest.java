/*
 * Drives segment taps in a Robolectric MainActivity and checks what each tap starts: an activity
 * intent, a fragment in the content frame, or playback on the app-wide player from
 * App.getAudioService(). Two tests tap real page views, found by their exact text once the page
 * has loaded (waitFor, find). The other tests call OnSegmentClickHelper.handleSegmentClick
 * directly, with Segments parsed from small XML snippets and StationLayouts holding a single
 * element overlay. Started intents are read with getNextStartedActivity, which removes each intent
 * it returns, so every check uses up one intent. Fragment switches need the main looper idled
 * before they show. The RxJava error handler is global, so the test that replaces it resets it in
 * a finally block.
 */
package com.calravel.adapters.stationlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.MediaHost;
import com.calravel.R;
import com.calravel.fragments.OnDemandFragment;
import com.calravel.pma.common.rbm.entity.ElementOverlay;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.pma.common.rbm.entity.StationLayout;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.main.view.VideoPlayerActivity;
import com.calravel.player.local.SbtPlayerLocal;
import com.calravel.player.local.SbtPlayerYoutube;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.view.VideoPlayerView;
import com.calravel.pra.search.SearchFragment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

/** A station page's segment taps, as OnSegmentClickHelper dispatches them. */
@RunWith(RobolectricTestRunner.class)
public class OnSegmentClickHelperTest {

  @Test
  public void tapOnAStationPagesSegmentOpensItsDetails() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // waitFor polls until a TextView with exactly this title is in the content frame, so the click
    // lands on the loaded station page and not on an empty layout.
    waitFor(activity.findViewById(R.id.content_frame), "City council approves new budget").performClick();
    // Under Robolectric the started activity is only recorded, not launched. This pops that
    // recorded intent for inspection.
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(SegmentDetailsActivity.class.getName(), next.getComponent().getClassName());
    // The tapped Segment travels inside the intent, and Arguments reads it back. That is why the
    // title and program title can be checked here.
    Segment segment = SegmentDetailsActivity.Arguments.Companion.of(next).getSegment();
    assertEquals("City council approves new budget", segment.getTitle());
    assertEquals("Latest News", segment.getProgram().getTitle());
  }

  /** The video segment on WRVO Jazz's page: its screen's play icon plays the YouTube video through the app's player. */
  @Test
  public void tapOnAVideoSegmentOpensTheVideoScreenWhosePlayIconPlaysItOnYoutube() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The first tap selects the station by its tab label. The second tap, after that page has
    // loaded, hits the video segment.
    waitFor(activity.findViewById(R.id.content_frame), "WRVO Jazz").performClick();
    waitFor(activity.findViewById(R.id.content_frame), "Jazz fest highlights").performClick();
    // The recorded intent is not launched on its own, so the video screen is built here from that
    // same intent.
    VideoPlayerActivity screen = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    screen.findViewById(R.id.playIcon).performClick();
    Player player = App.getAudioService();
    // Playback starts asynchronously, so the looper is idled until the shared player reports that
    // it is playing.
    MediaHost.idleUntil(player::isPlaying);
    // The local player wraps the concrete player. The cast shows that the video went to the
    // YouTube-backed implementation and not to the audio one.
    assertTrue(((SbtPlayerLocal) player.getUnderlyingLocalPlayer()).getPlayer() instanceof SbtPlayerYoutube);
    assertEquals("Jazz fest highlights", player.getSegment().getTitle());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.videoView).getVisibility());
    assertEquals(View.GONE, screen.findViewById(R.id.topPanel).getVisibility());
    // Advancing the main looper's clock by 2 s lets playback progress, which is why the paused
    // position below must be at least 2000 ms.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    player.pause();
    assertTrue(player.isPaused() && player.getPosition() >= 2000);
  }

  /** A share intent that fails to load (offline) opens no chooser and reaches no global error handler (a crash). */
  @Test
  public void aFailedShareIntentLoaderIsNoCrash() {
    VideoPlayerActivity screen = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
    VideoPlayerView video = new VideoPlayerView(screen);
    // Single.error fails the loader at once on subscription, the same way a load fails with no
    // network.
    video.setShareIntentLoader(Single.error(new IOException("offline")));
    List<Throwable> unhandled = new ArrayList<>();
    // Errors that RxJava cannot deliver to a subscriber go to this global handler. Collecting them
    // here lets the test assert that the click produced none.
    RxJavaPlugins.setErrorHandler(unhandled::add);
    try {
      video.findViewById(R.id.shareIcon).performClick();
      shadowOf(Looper.getMainLooper()).idle();
    } finally {
      // Reset in finally so the collecting handler never leaks into later tests, even when the
      // click throws.
      RxJavaPlugins.reset();
    }
    assertEquals(Collections.emptyList(), unhandled);
    assertEquals(null, shadowOf(screen).getNextStartedActivity());
  }

  @Test
  public void displayMethodOverlayAppliesToUnspecifiedSegmentsAndNavigationOverlayWins() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The layout's single overlay picks the in-browser display method for segments that do not
    // name one.
    StationLayout layout = layout(overlay(ElementOverlay.Type.SELECT_DISPLAY_METHOD, "InBrowserLink"));
    // This segment has a URL but no display method of its own, so the overlay applies and a view
    // intent results.
    OnSegmentClickHelper.handleSegmentClick(activity, layout, segment("<url>https://news.example/1</url>"));
    assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    // This segment names InAppDescription itself, which overrides the layout's overlay, so the
    // details screen opens.
    OnSegmentClickHelper.handleSegmentClick(activity, layout, segment("<display-method>InAppDescription</display-method>"));
    assertEquals(SegmentDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

    // With a navigation overlay the tap goes to the search screen, even though the segment asks
    // for in-app details.
    OnSegmentClickHelper.handleSegmentClick(activity, layout(overlay(ElementOverlay.Type.SELECT_NAVIGATION, "SearchScreen")),
        segment("<display-method>InAppDescription</display-method>"));
    // The fragment transaction is posted to the main looper, so it only commits once the looper is
    // idled.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SearchFragment);
    // Null means no activity was started. The fragment switch replaced the intent entirely, and
    // the two earlier intents were already used up.
    assertEquals(null, shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void onDemandSegmentWithNeitherProgramNorIdOpensTheOnDemandScreen() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Waits until the model has stations before the tap, so the on-demand screen opens against
    // loaded data.
    MediaHost.idleUntil(() -> !App.ctx().model().getStations().isEmpty());
    StationLayout layout = new StationLayout();
    layout.setHeaderTitle("News");
    // The segment only names an on-demand source. It has no program and no id.
    OnSegmentClickHelper.handleSegmentClick(activity, layout, segment("<on-demand-source>rbm</on-demand-source>"));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof OnDemandFragment);
  }

  private static Segment segment(String xml) throws Exception {
    // Wraps the given elements in a segment element with the fixed title T. For example,
    // segment("<url>u</url>") parses "<segment><title>T</title><url>u</url></segment>".
    // AnnotationStrategy makes the Persister honour @Convert converters on the entity.
    return new Persister(new AnnotationStrategy()).read(Segment.class, "<segment><title>T</title>" + xml + "</segment>");
  }

  private static ElementOverlay overlay(ElementOverlay.Type type, String value) {
    ElementOverlay overlay = new ElementOverlay();
    // The overlay's fields are assigned directly, with no setter.
    overlay.type = type;
    overlay.value = value;
    return overlay;
  }

  private static StationLayout layout(ElementOverlay overlay) {
    StationLayout layout = new StationLayout();
    layout.setHeaderTitle("News");
    layout.setElementOverlays(Collections.singletonList(overlay));
    return layout;
  }

  /**
   * idleUntil only reports the condition, not the view it found, so the tree is searched a second
   * time after the wait.
   */
  private static View waitFor(View root, String text) throws InterruptedException {
    MediaHost.idleUntil(() -> find(root, text) != null);
    return find(root, text);
  }

  /**
   * Pre-order, depth-first search that returns the first view in child order whose text matches
   * exactly, or null. contentEquals compares against any CharSequence, including styled text,
   * without converting it first.
   */
  private static View find(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
