package com.calravel.pra.player.preroll;

import android.util.Log;

import com.calravel.App;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.Underwriting;

/**
 * Shows a station's preroll. The preroll screen (PrerollActivity) comes with the prerolls issue;
 * until then the preroll is only reported.
 */
public class PrerollHandler {
    private static final String TAG = "PrerollHandler";

    public void showPreroll(Station station, Underwriting underwriting) {
        Log.i(TAG, "preroll " + underwriting.getId() + " for " + station);
    }

    public static void sendImpressionEvent(Underwriting underwriting, Station station) {
        App.ctx().metrics().underwritingImpression(underwriting.getId(), station.getId());
    }
}
