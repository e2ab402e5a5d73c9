/*
 * Holds compile-time debug switches and loaders that read canned XML responses from the app's
 * assets under debug/response/snapshot/. Each loader takes its Context from App.ctx() and throws
 * NullPointerException if that is null. Missing or unreadable assets surface as IOException.
 * Station and schedule files are read whole through loadFileFromAssets and parsed here. The river
 * file is returned as an open InputSource for the caller to parse.
 */
package com.calravel.pma

import android.content.Context
import android.content.res.AssetManager
import android.util.Log
import com.calravel.App
import com.calravel.commons.serialization.SerDes
import com.calravel.pma.common.rbm.entity.Schedule
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.rbm.api.StationGroupResponseConverter
import com.calravel.rbm.impl.SchedulesResponse
import java.io.IOException
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.xml.sax.InputSource

/**
 * For debugging, option.
 */
object DebugOptions {
    // Snapshots are read from assets under debug/response/snapshot/
    const val useStationGroupSnapshot = false
    const val useSchedulesSnapshot = false
    const val useRiverNprSnapshot = false

    const val disableRegistration = false


    @Throws(IOException::class)
    internal fun loadStationGroupSnapshot(): List<Station> {
        val ctx = App.ctx()!!
        return StationGroupResponseConverter.deserializeXml(
            loadFileFromAssets(ctx, "debug/response/snapshot/station_group_586.staging.221207.xml")
        )
    }

    @Throws(IOException::class)
    private fun loadFileFromAssets(ctx: Context, filePath: String): String {
        Log.d("Debug", "Load file from assets: $filePath")
        // ACCESS_BUFFER asks the asset manager to load the file into memory, which suits reading
        // it whole. use closes the stream even if readText throws.
        ctx.assets.open(filePath, AssetManager.ACCESS_BUFFER).use { inputStream ->
            return inputStream.reader().readText()
        }
    }

    @Throws(IOException::class)
    internal fun loadScheduleSnapshot(date: LocalDate): List<Schedule> {
        // Today is computed in US/Eastern, not the device zone, and only day-of-year is compared.
        // For example, if today is day 100, a date on day 99 picks 20221206, day 101 picks
        // 20221208, and day 98 throws IllegalStateException.
        val tz = TimeZone.of("US/Eastern")
        val day = Clock.System.now().toLocalDateTime(tz).date.dayOfYear
        val snapshotDate = when {
            isYesterday(date, day) -> 20221206
            isToday(date, day) -> 20221207
            isTomorrow(date, day) -> 20221208
            else -> error("Unsupported range")
        }
        val ctx = App.ctx()!!
        val str = loadFileFromAssets(
            ctx, "debug/response/snapshot/schedules_14_$snapshotDate.staging.221207.xml"
        )
        return SerDes.XML.get().deserialize(str, SchedulesResponse::class.java).schedules
    }

    private fun isYesterday(date: LocalDate, day: Int): Boolean = date.dayOfYear == day - 1
    private fun isToday(date: LocalDate, day: Int): Boolean = date.dayOfYear == day
    private fun isTomorrow(date: LocalDate, day: Int): Boolean = date.dayOfYear == day + 1

    @JvmStatic
    @Throws(IOException::class)
    fun loadRiverNprSnapshot(): InputSource =
        InputSource(App.ctx()!!.assets.open("debug/response/snapshot/river.npr.221129.xml", AssetManager.ACCESS_STREAMING))
}
