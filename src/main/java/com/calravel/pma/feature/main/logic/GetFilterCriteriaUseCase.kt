/*
 * Builds the labels for a feed's filter panel. The feed supplies criteria only when its
 * displayFeatures include FilterPanel. A FilterPanel display-feature overlay on the layout can
 * replace those criteria with the layout's own MAIN_FILTER_CRITERIA overlay values.
 * filterByCategory then applies a chosen label to segments.
 */
package com.calravel.pma.feature.main.logic

import com.calravel.pma.common.rbm.data.SegmentShortInfo
import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.common.rbm.entity.ElementOverlay
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.enitity.SegmentFeed

object GetFilterCriteriaUseCase {

    operator fun invoke(stationLayout: StationLayout, data: SegmentFeed?): List<String> {
        return ensureItemsHaveAll(getFilterCriteria(stationLayout, data))
    }

    fun ensureItemsHaveAll(items: List<String>): List<String> {
        // Example: [News, Sports] becomes [All, News, Sports]. An empty list stays empty.
        if (items.isEmpty() || items.contains(FILTER_ITEM_ALL)){
            return items
        }
        return listOf(FILTER_ITEM_ALL) +  items
    }

    private fun getFilterCriteria(stationLayout: StationLayout, data: SegmentFeed?): List<String> {
        fun SegmentFeed.filterCriteriaOrNull(): List<String>? {
            val criteria = filterCriteria
            val enabledInPlaylist = displayFeatures.contains(DisplayFeature.FilterPanel)
            return if (enabledInPlaylist) criteria else null
        }

        val filterPanelOverlay = stationLayout.elementOverlays.firstOrNull {
            it.type == ElementOverlay.Type.MAIN_DISPLAY_FEATURE && it.value == "FilterPanel"
        }

        val providedCriteria: List<String> = data?.filterCriteriaOrNull()
            ?: emptyList()

        // This is a lambda, so the overlay values are collected only when the overlay branch below
        // is taken.
        val overlayCriteria = {
            stationLayout.elementOverlays.filter {
                it.type == ElementOverlay.Type.MAIN_FILTER_CRITERIA
            }.map {
                it.value
            }
        }

        // Example: with the overlay present, forceOverride false and feed criteria [A, B], the
        // result is [A, B]. If the feed criteria are empty or forceOverride is true, the
        // MAIN_FILTER_CRITERIA values are used, in overlay order. Without the overlay, the feed
        // criteria are always returned.
        return if (
            filterPanelOverlay != null &&
            (filterPanelOverlay.forceOverride || providedCriteria.isEmpty())
        ) {
            overlayCriteria()
        } else {
            providedCriteria
        }
    }
}

const val FILTER_ITEM_ALL = "All"

fun List<SegmentShortInfo>.filterByCategory(constraint: String?): List<SegmentShortInfo> {
    // A null constraint, a blank one, or "All" after trimming returns the list unchanged.
    // Otherwise a segment is kept when one of its trimmed categories equals the trimmed constraint
    // exactly, case included.
    val clearConstraint = (constraint ?: "").trim().takeIf {
        it.isNotEmpty() && it != FILTER_ITEM_ALL
    } ?: return this
    return filter {
        it.categories.map { it.trim() }.contains(clearConstraint)
    }
}
