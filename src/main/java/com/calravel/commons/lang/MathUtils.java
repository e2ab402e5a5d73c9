package com.calravel.commons.lang;

/**
 * Number helpers.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** The value clamped into [min, max]. */
    public static int opt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
