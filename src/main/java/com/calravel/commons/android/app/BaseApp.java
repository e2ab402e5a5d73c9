/*
 * Gives code that expects an Application the instance that App.onCreate stores; it is null before
 * that runs.
 */
package com.calravel.commons.android.app;

import android.app.Application;

import com.calravel.App;

public final class BaseApp {
    private BaseApp() {}

    /** The running application. */
    public static Application getInstance() {
        return App.ctx();
    }
}
