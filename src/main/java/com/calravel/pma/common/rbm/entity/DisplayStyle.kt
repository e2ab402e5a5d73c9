package com.calravel.pma.common.rbm.entity

import com.calravel.pma.common.rbm.entity.StationLayoutDisplayStyle.AspectRatio
import java.io.Serializable

class DisplayStyle(
    var value: String?
) : Serializable {

    // Parsed once on first use (again after deserialization, which skips the transient cache);
    // unparseable values fall back to the default style
    @Transient
    private var parsedStyle: StationLayoutDisplayStyle? = null

    val displayStyle: StationLayoutDisplayStyle
        // Any exception from parsing the stored value falls back to the style parsed from null.
        get() = parsedStyle ?: runCatching { StationLayoutDisplayStyle.parse(value) }
            .getOrElse { StationLayoutDisplayStyle.parse(null) }
            .also { parsedStyle = it }

    /**
     * Compared without regard to case, unlike the aspect-ratio checks, which go through the parsed
     * style.
     */
    fun isVisualSchedule(): Boolean {
        return "medVisualSchedule".equals(value, true) || "largeVisualSchedule".equals(value, true)
    }

    fun is4x3(): Boolean {
        return displayStyle.aspectRatio == AspectRatio.RATIO_4x3
    }

    fun isRect(): Boolean {
        return displayStyle.aspectRatio == AspectRatio.RECT
    }

    fun isFitWidth(): Boolean {
        return displayStyle.aspectRatio == AspectRatio.FIT_WIDTH
    }
}
