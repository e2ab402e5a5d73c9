/*
 * Lists display feature names and turns raw strings into them. An unmatched name is logged as a
 * warning and comes back as null.
 */
package com.calravel.pma.common.rbm.entity

import com.calravel.commons.android.Log

enum class DisplayFeature {
    FilterPanel, NewsRiverHeader, DisplayDescription, InlineMediaPlayback, ShareControls, HideShareControls,
    HideNewsRiverDescription, HideFullContentMessage, AutoPlayMedia, DisableAutoPlayMedia, DisplayThumbnail,
    HideThumbnail, NewsRiverAddDateTime, NewsRiverAddDate;

    companion object {
        private const val TAG = "DisplayFeature"

        /**
         * valueOf matches exactly and is case-sensitive, so "filterPanel" returns null.
         */
        fun valueOfOrNull(string: String): DisplayFeature? {
            return try {
                valueOf(string)
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, "Unknown value $string")
                null
            }
        }

    }
}
