/*
 * Helpers on StationLayout that classify a layout by type, orientation and screen size, plus
 * generic list helpers for narrowing a set of candidates. filterByCriteria falls back from exact
 * matches to partial matches to the whole list, and minimalsBy keeps every element tied for the
 * lowest key. closestByScreenSize tries the requested size first, then nearby sizes in a fixed
 * order, and returns the whole list when nothing matches.
 */
package com.calravel.model

import android.content.res.Configuration
import com.calravel.pma.common.rbm.entity.ElementOverlay
import com.calravel.pma.common.rbm.entity.StationLayout

/**
 * Picks at random, so repeated calls on the same layout can return different thumbnail overlays;
 * NO_OVERLAY is returned when none are thumbnails.
 */
fun StationLayout.searchThumbnailOverlay(): ElementOverlay = elementOverlays.filter { it.isTypeThumbnail }.let { list ->
    if (list.isEmpty()) ElementOverlay.NO_OVERLAY else list.random()
}

fun StationLayout.isTypeHtml() = layoutType.equals("HTML", true)

fun StationLayout.isTypePlaylist() = layoutType.equals("Playlist", true)

/**
 * Matches only the exact strings "Landscape" and "Portrait", while the isOrientation functions
 * below ignore case; any other value maps to null.
 */
val StationLayout.orientationParsed: Int? get() = when (orientation) {
        "Landscape" -> Configuration.ORIENTATION_LANDSCAPE
        "Portrait" -> Configuration.ORIENTATION_PORTRAIT
        else -> null
    }

val StationLayout.screenSizeParsed: ScreenSize? get() = screenSize?.let { ScreenSize.parse(it) }

fun StationLayout.isOrientationLandscape() = orientation.equals("Landscape", true)

fun StationLayout.isOrientationPortrait() = orientation.equals("Portrait", true)

/**
 * o is a Configuration.ORIENTATION_* value, so any other value, such as ORIENTATION_UNDEFINED,
 * never matches.
 */
fun StationLayout.matchScreenOrientation(o: Int) =
    (o == Configuration.ORIENTATION_PORTRAIT && isOrientationPortrait()) ||
        (o == Configuration.ORIENTATION_LANDSCAPE && isOrientationLandscape())

fun StationLayout.matchScreenSize(screenSize: ScreenSize) = screenSize.stringValue.equals(this.screenSize, true)

//
// Util
//

// isExact: true for an exact match, null for a partial one (used only when there is no exact match), false to skip
fun <T> List<T>.filterByCriteria(isExact: (T) -> Boolean?): List<T> {
    val partial = mutableListOf<T>()
    val exact = mutableListOf<T>()
    for (e in this) {
        when (isExact(e)) {
            true -> exact.add(e)
            false -> {}
            null -> partial.add(e)
        }
    }
    // Falls back from exact matches to partial matches to the unfiltered list, so the result is
    // empty only for empty input; e.g. results [false, null, false] return the middle element, and
    // all false return the whole list.
    return exact.ifEmpty { partial }.ifEmpty { this }
}

/**
 * Single pass that keeps every element tied for the smallest key, in input order; e.g. keys
 * 3,1,2,1 give the second and fourth elements, and lists of size 0 or 1 come back unchanged.
 */
fun <T, R: Comparable<R>> List<T>.minimalsBy(selector: (T) -> R): List<T> {
    if (size <= 1) return this
    val it = iterator()
    val first = it.next()
    var minVal = selector(first)
    var res = mutableListOf(first)
    while (it.hasNext()) {
        val e = it.next()
        val v = selector(e)
        if (v < minVal) {
            minVal = v
            // A strictly smaller key discards all earlier ties by starting a new list.
            res = mutableListOf(e)
        }
        else if (v == minVal) {
            res.add(e)
        }
    }
    return res
}

fun <T, R: Comparable<R>> List<T>.closestTo(target: R, selector: (T) -> R) = minimalsBy { selector(it).compareTo(target) }

/**
 * Returns null rather than an empty list so closestByScreenSize can chain sizes with
 * firstNotNullOfOrNull.
 */
fun List<StationLayout>.getByScreenSize(screenSize: ScreenSize): List<StationLayout>? = filter {

    it.screenSizeParsed == screenSize
}.takeIf { it.isNotEmpty() }

/**
 * The first size in the order that has any layouts wins; e.g. LARGE tries LARGE, XLARGE, MEDIUM,
 * then SMALL, and if no layout's parsed size matches any of them, the whole list is returned.
 */
fun List<StationLayout>.closestByScreenSize(screenSize: ScreenSize) = when (screenSize) {
    ScreenSize.SMALL -> listOf(ScreenSize.SMALL, ScreenSize.MEDIUM, ScreenSize.LARGE, ScreenSize.XLARGE)
    ScreenSize.MEDIUM -> listOf(ScreenSize.MEDIUM, ScreenSize.SMALL, ScreenSize.LARGE, ScreenSize.XLARGE)
    ScreenSize.LARGE -> listOf(ScreenSize.LARGE, ScreenSize.XLARGE, ScreenSize.MEDIUM, ScreenSize.SMALL)
    ScreenSize.XLARGE -> listOf(ScreenSize.XLARGE, ScreenSize.LARGE, ScreenSize.MEDIUM, ScreenSize.SMALL)
}
    .firstNotNullOfOrNull { getByScreenSize(it) }
    ?: this

object StationLayouts {
    /** The layout's name in analytics reports: its header title, else its type. */
    @JvmStatic
    fun getNameForAnalytic(layout: StationLayout): String = layout.headerTitle ?: layout.layoutType.orEmpty()
}
