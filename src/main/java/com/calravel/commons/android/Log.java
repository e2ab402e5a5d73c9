package com.calravel.commons.android;

/** The app's log: android.util.Log under the app's own name. */
public final class Log {

    private Log() {
    }

    /**
     * Writes the tag and message unchanged, at warning level.
     */
    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }
}
