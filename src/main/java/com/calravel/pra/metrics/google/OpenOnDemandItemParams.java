package com.calravel.pra.metrics.google;

import com.calravel.pra.metrics.ConnectedInterface;

/** The analytics event of opening an on-demand item. */
public class OpenOnDemandItemParams {
    public final String stationId;
    public final String stationName;
    public final String programTitle;
    public final String segmentTitle;
    public final Integer length;
    public final String mediaType;
    public int extendSession;
    public ConnectedInterface overrideConnectedInterface;

    public OpenOnDemandItemParams(String stationId, String stationName, String programTitle, String segmentTitle, Integer length, String mediaType) {
        this.stationId = stationId;
        this.stationName = stationName;
        this.programTitle = programTitle;
        this.segmentTitle = segmentTitle;
        this.length = length;
        this.mediaType = mediaType;
    }
}
