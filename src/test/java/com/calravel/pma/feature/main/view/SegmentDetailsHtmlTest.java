/*
 * Tests createHtmlPage directly for iframe sizing, YouTube embeds and thumbnail placement. The
 * configuration pins the screen to 360 dp wide at mdpi, so computed widths are predictable. The
 * page helper builds a Segment with a fixed thumbnail URL and the given display features.
 */
package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calravel.pma.common.rbm.entity.DisplayFeature;
import com.calravel.pma.common.rbm.entity.Segment;

import java.util.Collections;
import java.util.EnumSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-mdpi")
public class SegmentDetailsHtmlTest {
  private static String page(String description, String videoUrl, DisplayFeature... features) {
    Segment s = new Segment();
    s.setSegmentDescription(description);
    s.setVideoUrl(videoUrl);
    s.setImageUrl("https://img.example/t.jpg");
    // EnumSet.of needs at least one element, so no features means an empty set; repeating
    // features[0] in the varargs is harmless because a set keeps it once.
    s.setDisplayFeatures(features.length == 0 ? Collections.emptySet() : EnumSet.of(features[0], features));
    return SegmentDetailsHtmlKt.createHtmlPage(RuntimeEnvironment.getApplication(), s);
  }

  @Test
  public void iframesFitTheScreenWidthKeepingTheirRatio() {
    // 360 dp less 20: a 640x360 iframe becomes 340x191
    String page = page("<iframe src=\"https://player.example/v\" width=\"640\" height='360'></iframe>", null,
        DisplayFeature.InlineMediaPlayback);
    // Width 340 keeps the ratio: 340 × 360 / 640 = 191.25, kept as 191; the single-quoted height
    // comes back double-quoted.
    assertTrue(page, page.contains("<iframe src=\"https://player.example/v\" width=\"340\" height=\"191\"></iframe>"));
  }

  @Test
  public void youTubeIframeBecomesAThumbnailUnlessPlayedInline() {
    // Without InlineMediaPlayback the iframe becomes a link to the watch page showing the
    // mqdefault thumbnail of the same id; with it, the embed URL stays.
    String iframe = "<iframe width=\"560\" height=\"315\" src=\"https://www.youtube.com/embed/abcdefghijk\"></iframe>";
    String page = page(iframe, null);
    assertTrue(page.contains("<a href=\"https://www.youtube.com/watch?v=abcdefghijk\">"));
    assertTrue(page.contains("https://img.youtube.com/vi/abcdefghijk/mqdefault.jpg"));
    assertFalse(page.contains("<iframe"));
    assertTrue(page(iframe, null, DisplayFeature.InlineMediaPlayback).contains("youtube.com/embed/abcdefghijk"));
  }

  @Test
  public void firstImageBecomesTheVideoAndNoExtraThumbnailIsAdded() {
    String page = page("<p><img src=\"a.jpg\"> text</p>", "https://video.example/v.mp4");
    // Splitting with limit -1 keeps trailing empty strings, so length minus one counts occurrences
    // even when the link ends the page; exactly one video link and no a.jpg left.
    assertEquals(1, page.split("<a href=\"https://video.example/v.mp4\">", -1).length - 1);
    assertFalse(page.contains("a.jpg"));
    // without an image of its own, the article gets the thumbnail, unless hidden
    assertTrue(page("<p>text</p>", null).contains("<img style=\"max-width:100%; width='100%\" src=\"https://img.example/t.jpg\"/>"));
    // HideThumbnail removes the segment thumbnail URL from the page entirely.
    assertFalse(page("<p>text</p>", null, DisplayFeature.HideThumbnail).contains("t.jpg"));
  }
}
