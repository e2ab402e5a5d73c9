package com.calravel.pma.feature.main.enitity

import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.DisplayFeature

/** A segment's RSS feed: its items and the feed's own display features and filter criteria. */
class SegmentFeed(
    val segmentShortInfos: List<SegmentShortInfo>,
    val displayFeatures: Set<DisplayFeature>,
    val filterCriteria: List<String>
)
