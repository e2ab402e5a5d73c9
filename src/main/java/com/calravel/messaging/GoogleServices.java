// Stand-in for Firebase crash reporting: reports are logged.
package com.calravel.messaging;

import android.util.Log;

/**
 * Google's services as the app uses them; crash reports (Firebase, an outside service) are logged.
 */
public final class GoogleServices {
    /**
     * Static use only.
     */
    private GoogleServices() {
    }

    /**
     * Writes the throwable to the log at error level; nothing is sent.
     */
    public static void reportCrash(Throwable e) {
        Log.e("GoogleServices", "crash reported", e);
    }
}
