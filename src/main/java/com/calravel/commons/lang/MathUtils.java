package com.calravel.commons.lang;

public final class MathUtils {
    private MathUtils() {}

    /** value as a percentage of total. */
    public static int percentage(long value, long total) {
        // Truncates toward zero, e.g. 2 of 3 gives 66. A total of 0 throws ArithmeticException.
        return (int) (value * 100 / total);
    }

    /** The value clamped into [min, max]. */
    public static int opt(int value, int min, int max) {
        // If min is greater than max, the result is min.
        return Math.max(min, Math.min(max, value));
    }

    /** -1, 0 or 1 by the sign of value. */
    public static int signum(int value) {
        return Integer.signum(value);
    }

    public static long opt(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }
}
