// Stand-in for the app's Cast set-up (Cast is a device): casting is never enabled.
package com.calravel.pra.player.cast;

public final class CastHelper {
    private CastHelper() {
    }

    /**
     * Always false, and isCastOk follows it.
     */
    public static boolean isEnabled() {
        return false;
    }

    /** Whether a cast button can be set up: never, as casting is never enabled. */
    public static boolean isCastOk() {
        return isEnabled();
    }
}
