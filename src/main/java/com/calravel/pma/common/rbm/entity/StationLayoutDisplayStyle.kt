package com.calravel.pma.common.rbm.entity

/**
 * A layout's display style value read as a size and an aspect ratio: "RiverRight", "largeBox",
 * "med16x9", "RiverFitWidth"... The size is the value's prefix, the aspect ratio its suffix;
 * parts that match nothing read as DEFAULT and UNKNOWN.
 */
class StationLayoutDisplayStyle(val size: RelativeSize, val aspectRatio: AspectRatio) {

    /**
     * Prefixes are matched from the first constant on, so a longer prefix must come before any
     * shorter one that begins it.
     */
    enum class RelativeSize(val prefix: String) {
        // longer prefixes first, so "RiverLarge" is not read as "River"
        RIVER_LARGE("RiverLarge"), RIVER_RIGHT("RiverRight"), RIVER_LEFT("RiverLeft"), RIVER("River"),
        /**
         * DEFAULT's empty prefix matches any value, so it must stay last; it also keeps first() in
         * parse from throwing.
         */
        SMALL("small"), MEDIUM("med"), LARGE("large"), DEFAULT("")
    }

    enum class AspectRatio(val suffix: String?) {
        RATIO_2x3("2x3"), RATIO_3x2("3x2"), RATIO_16x9("16x9"), RATIO_4x3("4x3"), BOX("Box"), RECT("Rect"),
        /**
         * UNKNOWN's null suffix matches every value in parse, so it must stay last.
         */
        FIT_WIDTH("FitWidth"), UNKNOWN(null)
    }

    companion object {
        fun parse(value: String?): StationLayoutDisplayStyle {
            val v = value.orEmpty()
            // Case is ignored: "med16x9" reads as MEDIUM and RATIO_16x9; a null value reads as
            // DEFAULT and UNKNOWN.
            val size = RelativeSize.values().first { v.startsWith(it.prefix, true) }
            val ratio = AspectRatio.values().first { it.suffix == null || v.endsWith(it.suffix, true) }
            return StationLayoutDisplayStyle(size, ratio)
        }
    }
}
