package com.calravel.commons.lang;

import java.util.Collection;

/**
 * Language helpers.
 */
public final class LangUtils {
    private LangUtils() {
    }

    /** The number in text, or defaultValue when text is no int. */
    public static int parseIntQuietly(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // Player
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /** 0 for null. */
    public static long longValue(Long value) {
        return longValue(value, 0L);
    }

    public static long longValue(Long value, long defaultValue) {
        return value == null ? defaultValue : value;
    }

    /** 0 for null. */
    public static int intValue(Integer value) {
        return value == null ? 0 : value;
    }

    /** The value, or defaultValue for null. */
    public static <T> T check(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static void assertion(boolean condition, String message) {
        if (!condition) throw new IllegalStateException(message);
    }
}
