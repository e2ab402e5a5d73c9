package com.calravel.pma.feature.main.view

import android.view.View
import com.calravel.R
import com.calravel.component.PagedTabsView
import com.calravel.fragments.StationGroupView
import com.calravel.model.entity.StationGroup
import com.calravel.pma.common.rbm.entity.Station

/**
 * Picks the live station with the tabs of the first-level stations: a tap on a tab selects its
 * station, a tap on the selected tab selects the next station nested under it (and then the
 * first-level one again). A swipe on the station's page (the screen's station group view, the
 * tabs' pager) selects the next or previous station of the group.
 */
class NestedStationPickerController(
    private val tabs: PagedTabsView,
    private val stationGroup: StationGroup,
    showIndex: Int
) {
    var listener: OnStationSelectListener? = null

    /**
     * Null when showIndex is outside the list; the tabs then keep their current item.
     */
    private var selected: Station? = stationGroup.stations.getOrNull(showIndex)

    init {
        selected?.let { tabs.currentItem = stationGroup.getParentIndexByChildIndex(showIndex) }
        tabs.setOnTabSelectListener { index ->
            val parent = stationGroup.firstLevelStations[index]
            // List order is kept; a family [P, C1, C2] is cycled P, C1, C2, P by repeated taps.
            val family = stationGroup.stations.filter { it == parent || it.parentId == parent.id }
            // -1 when the selection is in another tab's family or null, so the parent is selected.
            val current = family.indexOf(selected)
            performSelectStation(if (current == -1) parent else family[(current + 1) % family.size])
        }
        // Walks up the ancestors to the first that holds a stationGroupView; without one, swipes
        // select nothing.
        generateSequence(tabs.parent as? View) { it.parent as? View }
            .firstNotNullOfOrNull { it.findViewById<StationGroupView>(R.id.stationGroupView) }
            ?.setOnSwipeListener { step ->
                stationGroup.stations.getOrNull(stationGroup.stations.indexOf(selected) + step)?.let(::performSelectStation)
            }
    }

    fun performSelectStation(station: Station) {
        selected = station
        // The tab of the station's first-level parent.
        tabs.currentItem = stationGroup.getParentIndexByChildIndex(stationGroup.stations.indexOf(station))
        // Called even when the station was already selected.
        listener?.onStationSelect(station)
    }

    fun interface OnStationSelectListener {
        fun onStationSelect(station: Station)
    }
}
