/*
 * Tells whether the device is in car UI mode by asking the system UiModeManager for its current
 * mode type.
 */
package com.calravel.pra.player.service.auto;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

/** Android Auto: whether the device runs the car UI. */
public final class Auto {
    private Auto() {
    }

    public static boolean isCarUiMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // A missing UiModeManager service counts as not being in car mode.
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR;
    }
}
