package com.calravel.pra.metrics.google;

/** The analytics event of opening an item of a station page's section; it keeps what the metrics log reports. */
public class OpenSectionItemParams {
    public final String stationId;
    public final String sectionTitle;
    public final String itemTitle;

    /**
     * Only stationId, sectionTitle and itemTitle are stored from these arguments.
     */
    public OpenSectionItemParams(String stationId, String stationName, String sectionTitle, String itemTitle, Integer length, String mediaType) {
        this.stationId = stationId;
        this.sectionTitle = sectionTitle;
        this.itemTitle = itemTitle;
    }
}
