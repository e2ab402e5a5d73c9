package com.calravel.pma

import com.calravel.configuration.SettingsProvider
import com.calravel.model.entity.StationGroup
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.Stations
import com.calravel.rbm.api.RbmWebApi
import io.reactivex.Single
import java.time.Duration

/**
 * The stations of the app's station group: loaded from the server, kept in memory and loaded
 * again once they are older than EXPIRATION_TIMEOUT.
 */
class StationService(private val rbmWebApi: RbmWebApi, private val settings: SettingsProvider) {

    /**
     * Volatile because a refresh may run on another thread than the readers.
     */
    @Volatile
    private var stations: List<Station> = emptyList()

    /**
     * Starts at 0, so getTimeToExpiration gives 0 until the first load.
     */
    @Volatile
    private var loadedAt: Long = 0

    /** The stations in memory, without a request; empty before the first load. */
    val stationGroupFromMem: StationGroup
        get() = StationGroup(stations)

    /** The stations in memory, or, when there are none or they expired, loaded from the server. */
    fun getStations(): Single<List<Station>> =
        if (stations.isNotEmpty() && getTimeToExpiration() > 0) Single.just(stations) else Single.fromCallable { refreshStations() }

    /** Loads the stations from the server (blocking) and keeps them; a failure throws and keeps the old ones. */
    fun refreshStations(): List<Station> {
        // blockingGet throws before anything is assigned, so a failed request keeps the old
        // stations and load time.
        val list = sortStationByHierarchy(rbmWebApi.getStations().blockingGet())
        stations = list
        // Set after the list, so a reader between the two writes sees the new stations with the
        // old time and loads them again.
        loadedAt = System.currentTimeMillis()
        // The settings get the ids in hierarchy order.
        settings.setGroupStationIds(list.map { it.id })
        return list
    }

    /** Milliseconds until the stations in memory expire, 0 when they have (or were never loaded). */
    fun getTimeToExpiration(): Long =
        (loadedAt + EXPIRATION_TIMEOUT.toMillis() - System.currentTimeMillis()).coerceAtLeast(0)

    companion object {
        // JvmField so Java reads it as a plain static field.
        @JvmField
        val EXPIRATION_TIMEOUT: Duration = Duration.ofDays(1)

        @JvmStatic
        fun isStationPlayable(station: Station): Boolean = Stations.hasStream(station)

        /**
         * First-level stations (no parent, or a parent not in the list) in list order, each
         * followed by its children in list order.
         */
        @JvmStatic
        fun sortStationByHierarchy(stations: Collection<Station>): List<Station> {
            // A station whose parent is not in the list counts as first-level. Example: 1, 2
            // (parent 1), 3 (parent 9) give 1, 2, 3. A station under a second-level station is
            // never listed. Each parent scans the whole list.
            val ids = stations.map { it.id }.toSet()
            return stations.filter { it.parentId == 0 || it.parentId !in ids }
                .flatMap { parent -> listOf(parent) + stations.filter { it.parentId == parent.id && it.id != parent.id } }
        }
    }
}
