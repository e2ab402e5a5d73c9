/*
 * Simple XML mapping of a station element: identity, branding urls, live-stream and now-playing
 * settings, and nested streams, layouts and underwritings. Identity is the id alone, so equals and
 * hashCode ignore every other field and lists, sets and map keys treat two stations with the same
 * id as one. A few computed properties turn raw fields into the units and defaults callers use.
 */
package com.calravel.pma.common.rbm.entity

import java.io.Serializable
import java.util.ArrayList
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "station", strict = false)
class Station : Serializable {

    /**
     * 0 when the id element is absent; since equality is by id, all such stations equal one
     * another.
     */
    @field:Element(name = "id", required = false)
    var id: Int = 0

    /**
     * The station this one is nested under in the station picker; 0 for a first-level station.
     */
    @field:Element(name = "parent-id", required = false)
    var parentId: Int = 0

    @field:Element(name = "name", required = false)
    var name: String? = null

    @field:Element(name = "tagline", required = false)
    var tagline: String? = null

    @field:Element(name = "url", required = false)
    var url: String? = null

    @field:Element(name = "renewal-url", required = false)
    var renewalUrl: String? = null

    @field:Element(name = "active-header-logo-url", required = false)
    var activeHeaderLogoUrl: String? = null

    @field:Element(name = "full-large-logo-url", required = false)
    var fullLargeLogoUrl: String? = null

    @field:Element(name = "logo-chromecast-url", required = false)
    var logoChromecastUrl: String? = null

    /**
     * "RBMOnDemand", "PBS", "None"...
     */
    @field:Element(name = "on-demand-source", required = false)
    var onDemandSource: String? = null

    /**
     * Boolean flags read false when their element is absent.
     */
    @field:Element(name = "authenticated-live-content", required = false)
    var isAuthenticatedLiveContent: Boolean = false

    @field:Element(name = "display-live-stream-content", required = false)
    var isDisplayLiveStreamContent: Boolean = false

    @field:Element(name = "display-live-stream-url", required = false)
    var displayLiveStreamUrl: String? = null

    /**
     * Absent format stays NONE, which fails NpDataFormat's daily, XML and JSON checks.
     */
    @field:Element(name = "display-live-stream-format", required = false)
    var displayLiveStreamFormat: NpDataFormat = NpDataFormat.NONE

    @field:Element(name = "display-live-stream-mapping", required = false)
    var displayLiveStreamMapping: String? = null

    /**
     * Hours from UTC of the station's now-playing times.
     */
    @field:Element(name = "time-zone-offset", required = false)
    var timeZoneOffset: Int? = null

    /**
     * Seconds; refreshUnderwritingDelayMillis gives the milliseconds, and an absent element gives
     * 0.
     */
    @field:Element(name = "refresh-underwriting-delay", required = false)
    var refreshUnderwritingDelaySeconds: Int = 0

    @field:Element(name = "has-schedule", required = false)
    var hasSchedule: Boolean = false

    /**
     * Kept in document order; defaultStream takes the entry at index 0.
     */
    @field:ElementList(name = "streams", entry = "stream", type = Stream::class, required = false)
    var streams: List<Stream> = ArrayList()

    @field:ElementList(name = "station-layouts", entry = "station-layout", type = StationLayout::class, required = false)
    var stationLayouts: List<StationLayout> = ArrayList()

    @field:ElementList(name = "underwritings", entry = "underwriting", type = Underwriting::class, required = false)
    var underwritings: List<Underwriting> = ArrayList()

    /**
     * Multiplies as Long so a large second count cannot overflow Int; e.g. 30 seconds gives 30000.
     */
    val refreshUnderwritingDelayMillis: Long
        get() = refreshUnderwritingDelaySeconds * 1000L

    /**
     * The first stream, the one live playback starts with; null without streams.
     */
    val defaultStream: Stream?
        get() = streams.firstOrNull()

    /**
     * Case-insensitive and null-tolerant: "pbs" and "Pbs" match, while a null source gives false.
     */
    fun isPbsOnDemand(): Boolean = "PBS".equals(onDemandSource, true)

    /**
     * Only ids are compared, so a reloaded station with changed fields still equals the one held
     * before.
     */
    override fun equals(other: Any?): Boolean = other is Station && other.id == id

    /**
     * Matches equals: the id itself is the hash.
     */
    override fun hashCode(): Int = id

    override fun toString(): String = "Station(id = $id, name = $name)"
}
