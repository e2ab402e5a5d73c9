/*
 * Mixes underwriting placeholder items into a list of segments. It returns the segments unchanged
 * when the layout's initial ad position is missing or zero, or when no banner iterator exists for
 * the station. Each placeholder is a new StationLayout of type "Underwriting" that copies the
 * header title and underwriting id.
 */
package com.calravel.pma.feature.main.logic

import com.calravel.common.collect.collectToList
import com.calravel.common.collect.intermix
import com.calravel.component.UnderwritingManagerHelper
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout

object IntermixAdsInNewsRiverUseCase {
    internal operator fun invoke(
        station: Station,
        stationLayout: StationLayout,
        segments: List<SegmentShortInfo>
    ): List<Any> {
        val adFreq: Int = stationLayout.underwritingAdFrequency ?: 0
        val adInitial: Int = stationLayout.underwritingAdInitial ?: 0
        if (adInitial == 0 || UnderwritingManagerHelper.bannerIterator(station) == null) return segments
        // generateSequence without a seed never ends, so intermix can take as many placeholders as
        // it asks for.
        val underwritingItemsIterator = generateSequence {
            StationLayout().apply {
                headerTitle = stationLayout.headerTitle
                layoutType = "Underwriting"
                underwritingId = stationLayout.underwritingId
            }
        }.iterator()
        // adInitial is passed as one less, so 3 becomes 2. A missing or non-positive frequency is
        // passed as -1.
        return segments.iterator().intermix(
            underwritingItemsIterator,
            adInitial - 1,
            if (adFreq > 0) {
                adFreq
            } else {
                -1
            }
        ).collectToList()
    }
}
