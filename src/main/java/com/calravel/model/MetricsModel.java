// Stand-in for the analytics service: it only logs the events the screens report.
package com.calravel.model;

import android.util.Log;

/**
 * The screens' analytics events.
 */
public class MetricsModel {

    private static final String TAG = "Metrics";

    public void selectTabOnDemand(int stationId) {
        Log.i(TAG, "selectTabOnDemand " + stationId);
    }
}
