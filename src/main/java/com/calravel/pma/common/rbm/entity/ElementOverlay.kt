/*
 * The overlay's parsed value replaces the receiver when the overlay forces it or when cancel says
 * the receiver is unset. By default, unset means null or the empty string.
 */
package com.calravel.pma.common.rbm.entity

fun <T> T.resolveWith(
    elementOverlay: ElementOverlay?,
    cancel: (T) -> Boolean = { it == null || it == "" },
    parser: (String) -> T
): T {
    return if (elementOverlay != null && (elementOverlay.forceOverride || cancel(this))) {
        parser.invoke(elementOverlay.value)
    } else {
        this
    }

}
