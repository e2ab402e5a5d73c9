/*
 * Java-callable checks on a station: whether it lists any stream, and its own schedule flag.
 */
package com.calravel.pma.common.rbm.entity

object Stations {
    @JvmStatic
    fun hasStream(station: Station): Boolean = station.streams.isNotEmpty()

    @JvmStatic
    fun hasSchedule(station: Station): Boolean = station.hasSchedule
}
