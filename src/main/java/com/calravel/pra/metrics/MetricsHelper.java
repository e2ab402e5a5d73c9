package com.calravel.pra.metrics;

/** The metrics' intent extras. */
public final class MetricsHelper {
    /** The screen name an activity reports instead of its own. */
    public static final String EXTRA_OVERRIDE_SCREEN_NAME = "overrideScreenName";

    /**
     * Holds constants only, so it is never instantiated.
     */
    private MetricsHelper() {
    }
}
