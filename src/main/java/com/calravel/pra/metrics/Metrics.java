// Stand-in for the metrics service: it only logs the actions the screens send.
package com.calravel.pra.metrics;

import android.content.Context;
import android.util.Log;

import com.calravel.rbm.data.metrics.Action;

/**
 * The app's metrics of user actions.
 */
public final class Metrics {
    private static final Metrics INSTANCE = new Metrics();

    public static Metrics getInstance() {
        return INSTANCE;
    }

    public void sendMetrics(Context context, Action.Type type, Action.User user, int value) {
        Log.i("Metrics", type + " " + user + " " + value);
    }
}
