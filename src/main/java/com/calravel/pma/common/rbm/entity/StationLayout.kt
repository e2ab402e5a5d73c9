/*
 * Simple XML mapping of a station-layout element with its nested element overlays and segments.
 * Text fields stay raw strings, except display-style, which goes through DisplayStyleConverter,
 * and text-overlay-position and authenticate-mode, which map to the nested enums. Two helper
 * checks read the layout type and the display style for callers.
 */
package com.calravel.pma.common.rbm.entity

import com.calravel.pma.common.rbm.data.DisplayStyleConverter
import java.io.Serializable
import java.util.ArrayList
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import org.simpleframework.xml.convert.Convert

/**
 * One block of a station's live page (playlist, HTML, schedule, underwriting...) for one
 * orientation and screen size.
 */
@Root(name = "station-layout", strict = false)
class StationLayout : Serializable {

    @field:Element(name = "id", required = false)
    var id: Int = 0

    @field:Element(name = "layout-type", required = false)
    var layoutType: String? = null

    @field:Element(name = "orientation", required = false)
    var orientation: String? = null

    @field:Element(name = "screen-size", required = false)
    var screenSize: String? = null

    @field:Element(name = "display-order", required = false)
    var displayOrder: Int = 0

    @field:Element(name = "header-title", required = false)
    var headerTitle: String? = null

    @field:Element(name = "feed-url", required = false)
    var feedUrl: String? = null

    /**
     * Starts as DisplayStyle(null), so isFitWidth can be called even when the element is absent.
     */
    @field:Element(name = "display-style", required = false)
    @field:Convert(DisplayStyleConverter::class)
    var displayStyle: DisplayStyle = DisplayStyle(null)

    @field:Element(name = "text-overlay-position", required = false)
    var textOverlayPosition: TextOverlayPosition? = null

    /**
     * Simple matches the element text to these enum names exactly, so the constants keep the
     * feed's lower camel case; absent means displayAll.
     */
    @field:Element(name = "authenticate-mode", required = false)
    var authenticateMode: AuthenticateMode = AuthenticateMode.displayAll

    /**
     * These boxed Ints stay null when absent, unlike displayOrder, which reads 0.
     */
    @field:Element(name = "underwriting-id", required = false)
    var underwritingId: Int? = null

    @field:Element(name = "underwriting-ad-initial", required = false)
    var underwritingAdInitial: Int? = null

    @field:Element(name = "underwriting-ad-frequency", required = false)
    var underwritingAdFrequency: Int? = null

    /**
     * Kept in document order, like segments below; an absent list leaves the empty default.
     */
    @field:ElementList(name = "element-overlays", entry = "element-overlay", type = ElementOverlay::class, required = false)
    var elementOverlays: List<ElementOverlay> = ArrayList()

    @field:ElementList(name = "segments", entry = "segment", type = Segment::class, required = false)
    var segments: List<Segment> = ArrayList()

    fun isFitWidth(): Boolean = displayStyle.isFitWidth()

    /**
     * Case-insensitive match; a null layoutType gives false.
     */
    fun isGridSchedule(): Boolean = layoutType.equals("GridSchedule", true)

    enum class TextOverlayPosition {
        TOP, BOTTOM
    }

    enum class AuthenticateMode {
        displayAll, displayAuthenticated, displayNotAuthenticated
    }
}
