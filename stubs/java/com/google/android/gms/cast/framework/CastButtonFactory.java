// Stand-in for Cast's button factory (Cast framework 21 is not served; Cast is a device).
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    /**
     * Leaves the button as it is, unlike Cast.
     */
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
    }
}
