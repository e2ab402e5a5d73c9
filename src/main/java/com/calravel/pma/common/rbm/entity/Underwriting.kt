/*
 * An underwriting entry read from XML by Simple XML, with an optional preroll and a list of visual
 * ads. The has-methods decide what to play and show from those fields: a preroll URL is split into
 * audio or video by its media type, and the visual checks look only at the ad list.
 */
package com.calravel.pma.common.rbm.entity

import java.io.Serializable
import java.util.ArrayList
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "underwriting", strict = false)
class Underwriting : Serializable {

    @field:Element(name = "id", required = false)
    var id: Int = 0

    /**
     * Where the underwriting shows: "Preroll", "LiveBanner" or "Leaderboard".
     */
    @field:Element(name = "type", required = false)
    var type: String? = null

    @field:Element(name = "preroll-url", required = false)
    var prerollUrl: String? = null

    /**
     * "Audio" or "Video": the kind of media behind prerollUrl.
     */
    @field:Element(name = "preroll-media-type", required = false)
    var prerollMediaType: String? = null

    @field:Element(name = "skippable", required = false)
    var isSkippable: Boolean = false

    /**
     * Seconds a visual without audio stays on screen.
     */
    @field:Element(name = "display-duration", required = false)
    var displayDuration: Int = 0

    /**
     * Starts as an empty list, so the visual-ad checks below can call isNotEmpty and any on it
     * without a null check.
     */
    @field:ElementList(name = "visual-ads", entry = "visual-ad", type = VisualAd::class, required = false)
    var visualAds: List<VisualAd> = ArrayList()

    /**
     * Any preroll not marked Video, in any case, counts as audio, so a URL with a missing or
     * unknown media type gives true here.
     */
    fun hasAudioPreroll(): Boolean = !prerollUrl.isNullOrEmpty() && !"Video".equals(prerollMediaType, true)

    /**
     * When the URL is non-empty, exactly one of this and hasAudioPreroll is true; with an empty or
     * null URL, both are false.
     */
    fun hasVideoPreroll(): Boolean = !prerollUrl.isNullOrEmpty() && "Video".equals(prerollMediaType, true)

    fun hasAnyVisualAd(): Boolean = visualAds.isNotEmpty()

    /**
     * True when at least one ad's size is Full, in any case; an empty list gives false.
     */
    fun hasFullVisualAd(): Boolean = visualAds.any { it.isFull() }
}
