/*
 * Maps a program XML element onto a serializable bean through Simple XML field annotations.
 * Unknown elements are ignored and every element is optional, so absent ones keep the defaults
 * below. Media type and grouping style are parsed by converters, and the segments are exposed
 * read-only.
 */
package com.calravel.pma.common.rbm.entity

import com.annimon.stream.Objects
import com.calravel.pma.common.rbm.data.ProgramGroupingStyleConverter
import com.calravel.pma.common.rbm.data.ProgramMediaTypeConverter
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import org.simpleframework.xml.convert.Convert

@Root(name = "program", strict = false)
class Program : Serializable {

    @field:Element(name = "auto-segue", required = false)
    var isAutoSegue: Boolean = false

    @field:Element(name = "bookmarkable", required = false)
    var isBookmarkable: Boolean = false

    @field:Element(name = "cove-feed", required = false)
    @Deprecated("")
    var isCoveFeed: Boolean = false

    /**
     * When the element is absent this is the empty string, not null, and directFeedUrl behaves the
     * same way.
     */
    @field:Element(name = "cove-nola-root", required = false)
    var coveNolaRoot: String = ""

    @field:Element(name = "direct-feed", required = false)
    var isDirectFeed: Boolean = false

    @field:Element(name = "enabled", required = false)
    var isEnabled: Boolean = false

    @field:Element(name = "id", required = false)
    var id: Int = 0

    @field:Element(name = "media-type", required = false)
    @field:Convert(ProgramMediaTypeConverter::class)
    var mediaType: MediaType? = null

    @field:Element(name = "network", required = false)
    var network: Network? = null

    @field:Element(name = "popularity-score", required = false)
    var popularityScore: Int = 0

    @field:Element(name = "display-order", required = false)
    var displayOrder: Int? = null
        get() = if (field == null) 100 else field

    @field:Element(name = "program-logo-header", required = false)
    var programLogo: String? = null

    @field:Element(name = "mm-show-id", required = false)
    var showId: String? = null

    @field:Element(name = "mm-slug", required = false)
    var slug: String? = null

    @field:Element(name = "title", required = false)
    var title: String? = null

    @field:Element(name = "url", required = false)
    var url: String? = null

    @field:Element(name = "direct-feed-url", required = false)
    var directFeedUrl: String = ""

    @field:Element(name = "segment-grouping-style", required = false)
    @field:Convert(ProgramGroupingStyleConverter::class)
    var groupingStyle: ProgramGroupingStyle = ProgramGroupingStyle.SEPARATE

    /**
     * The getter wraps the list read-only, and the setter stores a copy so later changes to the
     * caller's list don't show here. Simple XML fills the backing field directly and bypasses that
     * copy.
     */
    @field:ElementList(name = "segments", entry = "segment", type = Segment::class, required = false)
    var segments: List<Segment> = ArrayList()
        get() = Collections.unmodifiableList(field)
        set(segments) {
            field = ArrayList(segments)
        }

    /**
     * It has no XML annotation, so parsing leaves it null and only code sets it.
     */
    var description: String? = null

    constructor()

    /** A program known only by its title (a station layout's header, for its segments). */
    constructor(title: String?) {
        this.title = title
    }

    override fun toString(): String {
        return "Program(title = $title)"
    }

    /**
     * Two programs are equal when their titles match, even if the titles are both null; hashCode
     * follows the title to match.
     */
    override fun equals(other: Any?): Boolean {
        // A non-Program argument falls through to Any's identity check.
        return when (other) {
            null -> false
            is Program -> Objects.equals(title, other.title)
            else -> super.equals(other)
        }
    }

    override fun hashCode(): Int = Objects.hashCode(title)

    /**
     * It is true only when mm-show-id was given and is not empty.
     */
    fun isShow(): Boolean {
        return !showId.isNullOrEmpty()
    }

    /**
     * When segment-grouping-style is absent the property keeps SEPARATE.
     */
    enum class ProgramGroupingStyle {
        SEPARATE, DAY, WEEK, MONTH, YEAR
    }

    enum class MediaType {
        MP3, AAC, WAV, HLS_MP3, HLS_AAC, BLOCKED
    }
}
