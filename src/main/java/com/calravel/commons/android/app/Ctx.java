/*
 * Static shortcuts to the App instance's resources and strings, plus a way to unwrap a context to
 * its activity. The resource helpers need App.onCreate to have run.
 */
package com.calravel.commons.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.calravel.App;

/**
 * The application context's parts.
 */
public final class Ctx {
    private Ctx() {
    }

    public static boolean resBool(int id) {
        return App.ctx().getResources().getBoolean(id);
    }

    public static int resInt(int id) {
        return App.ctx().getResources().getInteger(id);
    }

    public static String str(int id) {
        return App.ctx().getString(id);
    }

    public static Resources res() {
        return App.ctx().getResources();
    }

    /** The activity that a view's context is or wraps, null if none. */
    public static Activity activity(Context context) {
        // Unwraps one ContextWrapper layer at a time until it reaches an Activity or a context
        // that is not a wrapper; a theme wrapper around an activity gives that activity.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
