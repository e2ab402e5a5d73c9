package com.calravel.commons.android.app;

import com.calravel.App;

/**
 * The app's resource values.
 */
public final class Res {

    private Res() {
    }

    public static boolean bool(int resId) {
        return App.ctx().getResources().getBoolean(resId);
    }
}
