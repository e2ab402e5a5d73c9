/*
 * Converts seconds to milliseconds, e.g. seconds(3) gives 3000.
 */
package com.calravel.utils;

/**
 * Durations in milliseconds.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static long seconds(long seconds) {
        return seconds * 1000;
    }
}
