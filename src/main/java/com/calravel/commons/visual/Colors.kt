package com.calravel.commons.visual

import android.graphics.Color

object Colors {
    /** "#RRGGBB" of an ARGB colour; the alpha is dropped. */
    fun toHex(color: Int): String = String.format("#%06X", color and 0xFFFFFF)

    /** "rgba(r, g, b, a)" of an ARGB colour, a from 0 to 1. */
    fun toCssRgbaExpression(color: Int): String =
        "rgba(${Color.red(color)}, ${Color.green(color)}, ${Color.blue(color)}, ${Color.alpha(color) / 255f})"
}
