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

    @Element(name = "id", required = false)
    var id: Int = 0

    @Element(name = "layout-type", required = false)
    var layoutType: String? = null

    @Element(name = "orientation", required = false)
    var orientation: String? = null

    @Element(name = "screen-size", required = false)
    var screenSize: String? = null

    @Element(name = "display-order", required = false)
    var displayOrder: Int = 0

    @Element(name = "header-title", required = false)
    var headerTitle: String? = null

    @Element(name = "feed-url", required = false)
    var feedUrl: String? = null

    @Element(name = "display-style", required = false)
    @Convert(DisplayStyleConverter::class)
    var displayStyle: DisplayStyle = DisplayStyle(null)

    @Element(name = "text-overlay-position", required = false)
    var textOverlayPosition: TextOverlayPosition? = null

    @Element(name = "authenticate-mode", required = false)
    var authenticateMode: AuthenticateMode = AuthenticateMode.displayAll

    @Element(name = "underwriting-id", required = false)
    var underwritingId: Int? = null

    @Element(name = "underwriting-ad-initial", required = false)
    var underwritingAdInitial: Int? = null

    @Element(name = "underwriting-ad-frequency", required = false)
    var underwritingAdFrequency: Int? = null

    @ElementList(name = "element-overlays", entry = "element-overlay", type = ElementOverlay::class, required = false)
    var elementOverlays: List<ElementOverlay> = ArrayList()

    @ElementList(name = "segments", entry = "segment", type = Segment::class, required = false)
    var segments: List<Segment> = ArrayList()

    fun isFitWidth(): Boolean = displayStyle.isFitWidth()

    fun isGridSchedule(): Boolean = layoutType.equals("GridSchedule", true)

    enum class TextOverlayPosition {
        TOP, BOTTOM
    }

    enum class AuthenticateMode {
        displayAll, displayAuthenticated, displayNotAuthenticated
    }
}
