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

    public void selectTabLive(int stationId) {
        Log.i(TAG, "selectTabLive " + stationId);
    }

    public void setScreenName(android.content.Context context, String name) {
        Log.i(TAG, "setScreenName " + name);
    }
}
