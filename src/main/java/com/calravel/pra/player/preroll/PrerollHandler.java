/*
 * Opens the preroll screen for an underwriting and reports underwriting impressions to the app's
 * metrics.
 */
package com.calravel.pra.player.preroll;

import com.calravel.App;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.Underwriting;

/**
 * Shows a station's preroll on the preroll screen (PrerollActivity).
 */
public class PrerollHandler {

    public void showPreroll(Station station, Underwriting underwriting) {
        // The station argument is not used, and the screen is started from the application context
        // rather than an activity.
        PrerollActivity.starter(underwriting).start(App.ctx());
    }

    public static void sendImpressionEvent(Underwriting underwriting, Station station) {
        App.ctx().metrics().underwritingImpression(underwriting.getId(), station.getId());
    }
}
