package com.calravel.commons.lang;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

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

    /** 0 for null. */
    public static int intValue(Integer value) {
        return value == null ? 0 : value;
    }

    /** false for null. */
    public static boolean booleanValue(Boolean value) {
        return value != null && value;
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> List<T> listOrEmpty(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }
}
