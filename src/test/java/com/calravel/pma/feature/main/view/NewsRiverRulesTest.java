/*
 * Plain JUnit tests, without a Robolectric runner, of three rules behind the news river: the item
 * style chosen for a layout and segment, the segments a category filter keeps, and the filter
 * criteria offered. Helpers build minimal SegmentShortInfo, StationLayout and ElementOverlay
 * values, setting just the fields the tests vary.
 */
package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertEquals;

import com.calravel.pma.common.rbm.data.SegmentShortInfo;
import com.calravel.pma.common.rbm.entity.DisplayFeature;
import com.calravel.pma.common.rbm.entity.DisplayStyle;
import com.calravel.pma.common.rbm.entity.ElementOverlay;
import com.calravel.pma.common.rbm.entity.StationLayout;
import com.calravel.pma.feature.main.enitity.SegmentFeed;
import com.calravel.pma.feature.main.logic.GetFilterCriteriaUseCase;
import com.calravel.pma.feature.main.logic.GetFilterCriteriaUseCaseKt;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class NewsRiverRulesTest {
  /**
   * Only the image, the selected flag and the categories vary; every other positional argument is
   * fixed.
   */
  private static SegmentShortInfo info(String image, boolean selected, String... categories) {
    return new SegmentShortInfo(1, "t", image, false, false, new HashSet<>(Arrays.asList(categories)), null,
        selected, null, null, null, null);
  }

  private static StationLayout layout(String style, StationLayout.TextOverlayPosition overlay) {
    StationLayout layout = new StationLayout();
    layout.setDisplayStyle(new DisplayStyle(style));
    layout.setTextOverlayPosition(overlay);
    return layout;
  }

  @Test
  public void itemStyleFollowsSizeThenSelectionThenImage() {
    StationLayout river = layout("RiverBox", StationLayout.TextOverlayPosition.BOTTOM);
    // Traced order: a RiverRight layout gives RIGHT even for a selected item; RiverBox with a
    // selected item gives LARGE_THUMB_TITLE_BOTTOM from its bottom overlay; RiverLarge16x9 gives
    // LARGE_THUMB with neither selection nor image; RiverBox unselected gives NO_THUMB for an
    // empty image and DEFAULT for a real one.
    assertEquals(NewsRiverItemStyle.RIGHT, NewsRiverItemStyleKt.evaluateNewsRiverItemStyle(layout("RiverRight", null), info(null, true)));
    assertEquals(NewsRiverItemStyle.LARGE_THUMB_TITLE_BOTTOM, NewsRiverItemStyleKt.evaluateNewsRiverItemStyle(river, info(null, true)));
    assertEquals(NewsRiverItemStyle.LARGE_THUMB, NewsRiverItemStyleKt.evaluateNewsRiverItemStyle(layout("RiverLarge16x9", null), info(null, false)));
    assertEquals(NewsRiverItemStyle.NO_THUMB, NewsRiverItemStyleKt.evaluateNewsRiverItemStyle(river, info("", false)));
    assertEquals(NewsRiverItemStyle.DEFAULT, NewsRiverItemStyleKt.evaluateNewsRiverItemStyle(river, info("https://i/1.jpg", false)));
  }

  @Test
  public void categoryFilterMatchesTrimmedNamesAndAllKeepsEverything() {
    List<SegmentShortInfo> items = Arrays.asList(info(null, false, " News "), info(null, false, "news", "Sports"));
    // " News" matches " News " once both are trimmed but not "news", so only one item is kept;
    // "All" and a blank criterion keep the whole list, compared by content.
    assertEquals(1, GetFilterCriteriaUseCaseKt.filterByCategory(items, " News").size());
    assertEquals(items, GetFilterCriteriaUseCaseKt.filterByCategory(items, "All"));
    assertEquals(items, GetFilterCriteriaUseCaseKt.filterByCategory(items, " "));
  }

  @Test
  public void overlayCriteriaReplaceTheFeedsOnlyWhenForcedOrTheFeedHasNone() {
    StationLayout layout = new StationLayout();
    ElementOverlay panel = overlay(ElementOverlay.Type.MAIN_DISPLAY_FEATURE, "FilterPanel");
    layout.setElementOverlays(Arrays.asList(panel, overlay(ElementOverlay.Type.MAIN_FILTER_CRITERIA, "Arts")));
    SegmentFeed feed = new SegmentFeed(Collections.emptyList(), Collections.singleton(DisplayFeature.FilterPanel),
        Arrays.asList("News", "Sports"));
    // When the feed has criteria they win over the layout's MAIN_FILTER_CRITERIA overlay; with a
    // null feed the overlay's "Arts" is used; in every case "All" comes first.
    assertEquals(Arrays.asList("All", "News", "Sports"), GetFilterCriteriaUseCase.INSTANCE.invoke(layout, feed));
    assertEquals(Arrays.asList("All", "Arts"), GetFilterCriteriaUseCase.INSTANCE.invoke(layout, null));
    // forceOverride is set on the FilterPanel display-feature overlay, not on the criteria
    // overlay, yet it makes the overlay criteria win over the feed's.
    panel.forceOverride = true;
    assertEquals(Arrays.asList("All", "Arts"), GetFilterCriteriaUseCase.INSTANCE.invoke(layout, feed));
  }

  private static ElementOverlay overlay(ElementOverlay.Type type, String value) {
    ElementOverlay o = new ElementOverlay();
    o.type = type;
    o.value = value;
    return o;
  }
}
