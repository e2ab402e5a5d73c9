package com.calravel.commons.lang;

public final class LangUtils {
    private LangUtils() {}

    /** The value, 0 for null. */
    public static int intValue(Integer value) {
        return value == null ? 0 : value;
    }

    /** An error to throw. */
    public static RuntimeException error(String message) {
        return new IllegalStateException(message);
    }
}
