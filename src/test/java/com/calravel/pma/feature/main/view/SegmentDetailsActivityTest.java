/*
 * Opens SegmentDetailsActivity for a segment carrying an HTML description and checks the page it
 * renders into the WebView, which is the first child of the content root. The page comes from the
 * Robolectric shadow's last loadDataWithBaseURL call, and each expected fragment is checked as a
 * substring.
 */
package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;

import com.calravel.R;
import com.calravel.pma.common.rbm.entity.Segment;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SegmentDetailsActivityTest {
  @Test
  public void showsTheArticleAsAPage() {
    Segment segment = new Segment();
    segment.setTitle("Council approves budget");
    // A fixed instant in milliseconds makes the formatted air date a known string in the page.
    segment.setAirDate(new Date(1700000000000L));
    segment.setSegmentDescription("<p>The council voted 6-3.</p>");
    segment.setImageUrl("https://img.example/1.jpg");
    segment.setUrl("https://news.example/1");
    SegmentDetailsActivity activity = Robolectric.buildActivity(SegmentDetailsActivity.class,
        new SegmentDetailsActivity.Arguments(segment).toIntent(org.robolectric.RuntimeEnvironment.getApplication())).setup().get();
    WebView web = (WebView) ((FrameLayout) activity.findViewById(R.id.contentRoot)).getChildAt(0);
    String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
    for (String part : new String[] {"<h1>Council approves budget</h1>", "Nov 14, 2023", "The council voted 6-3.",
        "src=\"https://img.example/1.jpg\"", "<a href=\"https://news.example/1\"><font color=\"#1565C0\">Visit web page"}) {
      // Each expected fragment doubles as the failure message, naming exactly what the page lacks.
      assertTrue(part, page.contains(part));
    }
  }
}
