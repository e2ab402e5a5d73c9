package com.calravel.commons.android.util;

import android.view.View;

/**
 * View helpers.
 */
public final class Ui {

    private Ui() {
    }

    /** Shows the view, or removes it from the layout (GONE). */
    public static void setDisplaying(View view, boolean displaying) {
        view.setVisibility(displaying ? View.VISIBLE : View.GONE);
    }
}
