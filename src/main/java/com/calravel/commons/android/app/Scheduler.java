package com.calravel.commons.android.app;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs periodic tasks on the main thread. A task runs under its owner; unregistering a token
 * cancels the tasks whose owners scheduled while that token was registered.
 */
public final class Scheduler {

    private static final Scheduler DEFAULT = new Scheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps each registered token to the owners that scheduled while it was registered.
     */
    private final Map<Object, List<Object>> ownersByToken = new HashMap<>();

    public static Scheduler getDefault() {
        return DEFAULT;
    }

    public void register(Object token) {
        // Registering a token twice keeps its owners.
        if (!ownersByToken.containsKey(token)) ownersByToken.put(token, new ArrayList<>());
    }

    public void unregister(Object token) {
        List<Object> owners = ownersByToken.remove(token);
        if (owners != null) {
            for (Object owner : owners) handler.removeCallbacksAndMessages(owner);
        }
    }

    /** Runs task after delay milliseconds, then every period milliseconds. */
    public void schedulePeriodically(Object owner, Runnable task, long delay, long period) {
        // The owner joins every registered token's list, so unregistering any of them cancels it.
        // With no token registered, unregister() never cancels the task.
        for (List<Object> owners : ownersByToken.values()) owners.add(owner);
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                // The next run is posted before the task runs. A task that removes its owner's
                // callbacks while running also cancels that next run. For example, with delay 0
                // and period 1000, it runs at t, t+1000, t+2000.
                handler.postAtTime(this, owner, SystemClock.uptimeMillis() + period);
                task.run();
            }
        }, owner, SystemClock.uptimeMillis() + delay);
    }
}
