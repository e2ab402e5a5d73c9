package com.calravel.pma.common.rbm.entity

import java.io.Serializable
import java.util.ArrayList
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "underwriting", strict = false)
class Underwriting : Serializable {

    @Element(name = "id", required = false)
    var id: Int = 0

    /**
     * Where the underwriting shows: "Preroll", "LiveBanner" or "Leaderboard".
     */
    @Element(name = "type", required = false)
    var type: String? = null

    @Element(name = "preroll-url", required = false)
    var prerollUrl: String? = null

    /**
     * "Audio" or "Video": the kind of media behind prerollUrl.
     */
    @Element(name = "preroll-media-type", required = false)
    var prerollMediaType: String? = null

    @Element(name = "skippable", required = false)
    var isSkippable: Boolean = false

    /**
     * Seconds a visual without audio stays on screen.
     */
    @Element(name = "display-duration", required = false)
    var displayDuration: Int = 0

    @ElementList(name = "visual-ads", entry = "visual-ad", type = VisualAd::class, required = false)
    var visualAds: List<VisualAd> = ArrayList()

    fun hasAudioPreroll(): Boolean = !prerollUrl.isNullOrEmpty() && !"Video".equals(prerollMediaType, true)

    fun hasVideoPreroll(): Boolean = !prerollUrl.isNullOrEmpty() && "Video".equals(prerollMediaType, true)

    fun hasAnyVisualAd(): Boolean = visualAds.isNotEmpty()

    fun hasFullVisualAd(): Boolean = visualAds.any { it.isFull() }
}
