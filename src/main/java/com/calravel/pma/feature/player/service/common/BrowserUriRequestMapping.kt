package com.calravel.pma.feature.player.service.common

import android.support.v4.media.MediaBrowserCompat.MediaItem
import com.calravel.pma.feature.player.service.dispatcher.ServiceMethod.Path

/**
 * The browse tree's media ids, relative to `pma://media.service/browser`: lists for browsable
 * ids, a Runnable that plays for playable ids and searches.
 */
interface BrowserUriRequestMapping {
    /**
     * The empty path is the base URI itself.
     */
    @Path("")
    fun empty(): List<MediaItem>

    @Path("/root")
    fun root(): List<MediaItem>

    @Path("/root/live")
    fun live(): List<MediaItem>

    /**
     * Int placeholders must be numeric path segments, since ServiceMethod parses them.
     */
    @Path("/root/live/{stationId}")
    fun playStation(stationId: Int): Runnable

    @Path("/root/ondemand")
    fun ondemand(): List<MediaItem>

    @Path("/root/ondemand/{stationId}")
    fun programs(stationId: Int): List<MediaItem>

    @Path("/root/ondemand/{stationId}/{programId}")
    fun program(stationId: Int, programId: Int): List<MediaItem>

    @Path("/root/ondemand/{stationId}/{programId}/{segmentId}")
    fun playSegment(stationId: Int, programId: Int, segmentId: Int): Runnable

    /**
     * The query comes from the "q" parameter; searchCreator builds such URIs.
     */
    @Path("/search?q={query}")
    fun playForSearch(query: String): Runnable
}
