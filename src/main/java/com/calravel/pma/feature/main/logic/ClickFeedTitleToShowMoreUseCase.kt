/*
 * Decides whether a station layout shows a see-more message, and where. The position is read once
 * from a string resource and matched to an enum constant by exact name. An unmatched string gives
 * null, which turns off both placements. A layout qualifies only when it is an RSS, fit-width
 * layout with a positive vertical count and without HideFullContentMessage.
 */
package com.calravel.pma.feature.main.logic

import com.calravel.App
import com.calravel.R
import com.calravel.pma.common.rbm.data.displayFeatures
import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.common.rbm.entity.StationLayout
import kotlin.LazyThreadSafetyMode

object ClickFeedTitleToShowMoreUseCase {

    private enum class SeeMorePosition {
        SectionHeader,
        BelowLeft;
    }

    /**
     * With LazyThreadSafetyMode.NONE there is no locking on first access. App.ctx() must be
     * non-null at that moment.
     */
    private val seeMorePosition: SeeMorePosition? by lazy(mode = LazyThreadSafetyMode.NONE) {
        val resources = App.ctx()!!.resources
        val seeMoreMessageMode = resources.getString(R.string.stationLayoutFullContentMessageLocation)
        try {
            enumValueOf<SeeMorePosition>(seeMoreMessageMode)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Since the position holds a single value, at most one of these two checks returns true for a
     * given layout.
     */
    fun StationLayout.hasMoreToShowInTitle(actuallyHasMore: Boolean): Boolean {
        return actuallyHasMore && hasSeeMore && seeMorePosition == SeeMorePosition.SectionHeader
    }

    fun StationLayout.hasMoreToShowBelowLeft(actuallyHasMore: Boolean): Boolean {
        return actuallyHasMore && hasSeeMore && seeMorePosition == SeeMorePosition.BelowLeft
    }

    val StationLayout.hasSeeMore: Boolean
        get() {
            return !displayFeatures.contains(DisplayFeature.HideFullContentMessage)
                    && layoutType == "RSS"
                    && isFitWidth
                    && verticalCount > 0
        }

}
