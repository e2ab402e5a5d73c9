// Stand-in for the app server's metrics reports: it only logs the actions.
package com.calravel.pra.metrics;

import android.util.Log;

import com.calravel.rbm.data.metrics.Action;

public class Metrics {
    private static final Metrics instance = new Metrics();

    public static Metrics getInstance() {
        return instance;
    }

    public void sendMetrics(Action.Type type, Action.User action, int value, String data) {
        Log.i("Metrics", type + " " + action + " " + value + " " + data);
    }
}
