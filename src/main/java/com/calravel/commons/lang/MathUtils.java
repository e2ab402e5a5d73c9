package com.calravel.commons.lang;

public final class MathUtils {
    private MathUtils() {}

    /** value as a percentage of total. */
    public static int percentage(long value, long total) {
        return (int) (value * 100 / total);
    }
}
