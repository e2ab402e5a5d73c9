/*
 * Picks a news-river card style from the station layout's relative size, its title position and,
 * when one is given, the segment.
 */
package com.calravel.pma.feature.main.view

import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.common.rbm.entity.StationLayoutDisplayStyle.RelativeSize

fun evaluateNewsRiverItemStyle(
    stationLayout: StationLayout,
    segment: SegmentShortInfo? = null
): NewsRiverItemStyle {
    val size = stationLayout.displayStyle.displayStyle.size
    val isBottomTitle = stationLayout.textOverlayPosition === StationLayout.TextOverlayPosition.BOTTOM
    val isSelected = (segment?.selected == true)

    // Order matters here. RIVER_RIGHT and RIVER_LEFT win even for a selected segment, and a large
    // size or a selection gives a large thumbnail. A null segment, or one without an image URL,
    // falls through to NO_THUMB.
    return when {
        size == RelativeSize.RIVER_RIGHT -> {
            NewsRiverItemStyle.RIGHT
        }
        size == RelativeSize.RIVER_LEFT -> {
            NewsRiverItemStyle.LEFT
        }
        size == RelativeSize.RIVER_LARGE || isSelected -> {
            if (isBottomTitle) {
                NewsRiverItemStyle.LARGE_THUMB_TITLE_BOTTOM
            } else {
                NewsRiverItemStyle.LARGE_THUMB
            }
        }
        segment?.imageUrl.isNullOrEmpty() -> {
            NewsRiverItemStyle.NO_THUMB
        }
        else -> {
            NewsRiverItemStyle.DEFAULT
        }
    }
}
