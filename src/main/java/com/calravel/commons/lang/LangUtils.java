/*
 * Static helpers that tolerate null: parsing with a fallback, emptiness tests for text and
 * collections, unboxing with defaults, null-safe equality and failure checks. Null is read as
 * empty, zero, false or the given default rather than making these helpers throw. Only assertion
 * throws, an IllegalStateException when its condition is false.
 */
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
            // Integer.parseInt also throws NumberFormatException for null, so null text gives
            // defaultValue. It does not trim either, so " 12" also gives defaultValue.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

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
        // The Long is unboxed only on the non-null branch, so a null value never throws here.
        return value == null ? defaultValue : value;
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
        // A non-null list is returned as the same object, so later changes to it show through. The
        // empty list is immutable.
        return list == null ? Collections.<T>emptyList() : list;
    }

    /** The value, or defaultValue for null. */
    public static <T> T check(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static boolean equals(Object a, Object b) {
        // Two nulls are equal; otherwise a non-null a decides through its own equals.
        return a == null ? b == null : a.equals(b);
    }

    public static void assertion(boolean condition, String message) {
        if (!condition) throw new IllegalStateException(message);
    }

    /** An error to throw. */
    public static RuntimeException error(String message) {
        return new IllegalStateException(message);
    }
}
