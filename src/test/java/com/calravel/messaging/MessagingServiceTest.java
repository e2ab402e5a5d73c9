/*
 * Checks how a push message, written as ampersand-joined key=value pairs, becomes a started
 * activity. The first two tests deliver a whole message through Start.push and read the outcome
 * from the Robolectric shadow of the app context, taking the next activity the app started. The
 * target helper skips delivery: it builds the control message with MessagingService.controlMessage
 * and asks ControlMessageHandler for the navigation request, which lets the last test inspect the
 * intent without starting it.
 */
package com.calravel.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calravel.App;
import com.calravel.Start;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.pma.core.navigation.ControlMessageHandler;
import com.calravel.pma.core.navigation.NavigationRequests;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.main.view.WebActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
  @Test
  public void pushMessageOpensSegmentDetails() throws Exception {
    // Only the title, link and display method are asserted; the segment is read back from the
    // started intent's extras through the Arguments companion.
    Start.push("title=Storm warning&messageLink=https://example.org/storm&selectDisplayMethod=InAppDescription&displayFeature=HideThumbnail");
    Intent intent = shadowOf(App.ctx()).getNextStartedActivity();
    Segment segment = SegmentDetailsActivity.Arguments.Companion.of(intent).getSegment();
    assertEquals("Storm warning", segment.getTitle());
    assertEquals("https://example.org/storm", segment.getUrl());
    assertEquals(Segment.DisplayMethod.IN_APP_DESCRIPTION, segment.getDisplayMethod());
  }

  @Test
  public void playLiveControlPlaysTheLiveStationAlongsideADisplayMethod() throws Exception {
    // A station is selected first so the model has a primary station; the playLive control must
    // then start the audio service on that station while still opening the details screen.
    Start.station(1);
    Start.push("title=Storm warning&messageLink=https://example.org/storm&selectDisplayMethod=InAppDescription&mediaControl=playLive");
    assertEquals(SegmentDetailsActivity.class.getName(), shadowOf(App.ctx()).getNextStartedActivity().getComponent().getClassName());
    assertEquals(App.ctx().model().getPrimaryStation(), App.getAudioService().getStation());
    assertTrue(App.getAudioService().isStarted());
    // Stops the playback this test started.
    App.getAudioService().stop();
  }

  @Test
  public void controlsWinOverLinkWhichOpensInAppOnlyWithoutThem() {
    // Worked cases: any display method opens SegmentDetailsActivity, a link with only a style key
    // or no other key opens WebActivity, and a browser display method yields an ACTION_VIEW intent
    // with no component.
    assertEquals(SegmentDetailsActivity.class.getName(), target("messageLink=example.org&selectDisplayMethod=InNewsRiverLink"));
    assertEquals(WebActivity.class.getName(), target("messageLink=example.org&displayStyle=dark"));
    assertEquals(WebActivity.class.getName(), target("messageLink=example.org"));
    // the display method wins over a navigation key
    assertEquals(Intent.ACTION_VIEW, target("messageLink=example.org&selectDisplayMethod=InBrowserLink&selectNavigation=OnDemand"));
  }

  /** The class or action of the activity the message's request starts. */
  private static String target(String data) {
    Map<String, String> map = new HashMap<>();
    // Every pair must contain "=", or indexing [1] throws; a value is cut at its first "=", and a
    // repeated key keeps its last value.
    for (String pair : data.split("&")) map.put(pair.split("=")[0], pair.split("=")[1]);
    // The cast to NrIntent assumes the handler returns an intent request, so a message producing
    // another request kind fails here with a ClassCastException.
    Intent intent = ((NavigationRequests.NrIntent) ControlMessageHandler.INSTANCE.createNavRequest$app(
        App.ctx(), MessagingService.controlMessage(map))).getIntent();
    // Explicit intents name their class; implicit ones such as a browser view have no component,
    // so the action is returned instead.
    return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
  }
}
