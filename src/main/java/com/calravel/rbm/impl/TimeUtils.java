package com.calravel.rbm.impl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class TimeUtils {

    private TimeUtils() {
    }

    /** The server's date parameter format, yyyy-MM-dd in the device's zone; a new one per call. */
    public static DateFormat getDateFormat() {
        // SimpleDateFormat is not thread-safe, hence a new one per call.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static long seconds(long n) {
        // Returns milliseconds: seconds(30) is 30000.
        return TimeUnit.SECONDS.toMillis(n);
    }

    public static long minutes(long n) {
        // Returns milliseconds: minutes(2) is 120000.
        return TimeUnit.MINUTES.toMillis(n);
    }
}
