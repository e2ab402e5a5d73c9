package com.calravel.commons.android.util;

import android.content.Context;

/**
 * View helpers.
 */
public final class Ui {
    private Ui() {
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
