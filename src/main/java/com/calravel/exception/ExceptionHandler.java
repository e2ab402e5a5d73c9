package com.calravel.exception;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Reports an error of a screen to the user (a toast) and to the log.
 */
public final class ExceptionHandler {

    private static final String TAG = "ExceptionHandler";

    private ExceptionHandler() {
    }

    /**
     * The toast needs a thread with a Looper, such as the main thread.
     */
    public static void handle(Context context, Throwable throwable) {
        Log.e(TAG, "error", throwable);
        // A null message shows as the text "null" instead of failing.
        Toast.makeText(context, String.valueOf(throwable.getMessage()), Toast.LENGTH_LONG).show();
    }
}
