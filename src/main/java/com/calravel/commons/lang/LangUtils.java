package com.calravel.commons.lang;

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

    /** The value, 0 for null. */
    public static int intValue(Integer value) {
        return value == null ? 0 : value;
    }

    /** An error to throw. */
    public static RuntimeException error(String message) {
        return new IllegalStateException(message);
    }
}
