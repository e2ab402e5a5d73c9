package com.calravel.pma.feature.main.pres

/** The kinds of items on the live page's list. */
sealed class LiveItemViewType {
    /**
     * A single shared instance, so equality and type checks both match it.
     */
    object NewsRiver : LiveItemViewType()
}
