package com.calravel.pma.common.rbm.entity

import java.io.Serializable
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Unknown XML elements are ignored; missing ones leave their fields null.
 */
@Root(name = "visual-ad", strict = false)
class VisualAd : Serializable {

    @field:Element(name = "visual-url", required = false)
    var visualUrl: String? = null

    @field:Element(name = "click-url", required = false)
    var clickUrl: String? = null

    /**
     * "Full" for a full-screen visual, anything else (e.g. "Banner") for a smaller one.
     */
    @field:Element(name = "size", required = false)
    var size: String? = null

    /**
     * Case is ignored; a null size is not full.
     */
    fun isFull(): Boolean = "Full".equals(size, true)

    /** The ad's fields for the ad reports. */
    fun extras(): Map<String, String?> = mapOf("visual-url" to visualUrl, "click-url" to clickUrl, "size" to size)

    /** Where an ad view shows: full screen or as a banner. */
    enum class Type { FULL, BANNER }
}
