package com.calravel.commons.android.app;

import com.calravel.App;

/** The app's resource values. */
public final class Res {
    private Res() {}

    public static int intg(int id) {
        return App.ctx().getResources().getInteger(id);
    }
}
