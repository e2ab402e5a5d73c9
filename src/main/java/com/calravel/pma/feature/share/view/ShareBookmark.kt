package com.calravel.pma.feature.share.view

import android.content.Context
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.service.StationsCacheService

/** Opens the bookmark screen for a moment of the live stream or for a segment. */
object ShareBookmark {
    /** The live moment [timeToLive] ms behind now. */
    fun shareThroughBookmark(context: Context, stationId: Int, timeToLive: Int, stationsService: StationsCacheService) =
        ShareBookmarkActivity.start(context, stationId, System.currentTimeMillis() - timeToLive, null, null)

    /** The segment (its air date, title and web page or audio); without one, the live moment now. */
    fun shareThroughBookmark(context: Context, stationId: Int, segment: Segment?, stationsService: StationsCacheService) =
        ShareBookmarkActivity.start(
            context, stationId, segment?.airDate?.time ?: System.currentTimeMillis(),
            segment?.title, segment?.let { it.url ?: it.audioUrl }
        )
}
