package com.calravel.pra.metrics.google;

import com.calravel.pra.metrics.ConnectedInterface;

/** The analytics event of opening an on-demand item; it keeps what the metrics log reports. */
public class OpenOnDemandItemParams {
    public final String stationId;
    public final String segmentTitle;
    /**
     * Stays 0 until the caller sets it; overrideConnectedInterface likewise stays null.
     */
    public int extendSession;
    public ConnectedInterface overrideConnectedInterface;

    public OpenOnDemandItemParams(String stationId, String stationName, String programTitle, String segmentTitle, Integer length, String mediaType) {
        this.stationId = stationId;
        this.segmentTitle = segmentTitle;
    }
}
