/*
 * Maps Android's screen-layout size bits to one of four buckets, either from a device
 * Configuration or from a layout's name compared without regard to case; a name that matches no
 * bucket gives null.
 */
package com.calravel.model

import android.content.res.Configuration

/**
 * Android's screen size buckets, as station layouts name them ("Small", "Medium"...).
 */
enum class ScreenSize(val stringValue: String) {
    SMALL("Small"), MEDIUM("Medium"), LARGE("Large"), XLARGE("XLarge");

    companion object {
        @JvmStatic
        fun parse(value: String): ScreenSize? = values().firstOrNull { it.stringValue.equals(value, true) }

        @JvmStatic
        fun of(configuration: Configuration): ScreenSize = when (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
            Configuration.SCREENLAYOUT_SIZE_SMALL -> SMALL
            Configuration.SCREENLAYOUT_SIZE_LARGE -> LARGE
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> XLARGE
            else -> MEDIUM
        }
    }
}
