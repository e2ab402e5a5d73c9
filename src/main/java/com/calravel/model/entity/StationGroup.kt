package com.calravel.model.entity

import com.calravel.pma.StationService
import com.calravel.pma.common.rbm.entity.Station

/**
 * The stations of the live screen, in hierarchy order: each first-level station followed by the
 * stations nested under it.
 */
class StationGroup(stations: Collection<Station>) {

    val stations: List<Station> = StationService.sortStationByHierarchy(stations)

    /**
     * First level means a parent of 0 or a parent that is not in this group, so a station whose
     * parent is absent is still listed.
     */
    val firstLevelStations: List<Station> = stations.map { it.id }.toSet().let { ids ->
        this.stations.filter { it.parentId == 0 || it.parentId !in ids }
    }

    operator fun get(index: Int): Station = stations[index]

    /** -1 when no station has the id. */
    fun getIndexById(id: Int): Int = stations.indexOfFirst { it.id == id }

    /** The index in firstLevelStations of the station at childIndex, or of the station it is nested under. */
    fun getParentIndexByChildIndex(childIndex: Int): Int {
        val station = stations[childIndex]
        // Matches the station itself when it is first level, otherwise its parent; -1 when neither
        // is first level.
        return firstLevelStations.indexOfFirst { it.id == station.id || it.id == station.parentId }
    }
}
