package com.calravel.pra.metrics.google;

/** The analytics event of opening an item of a station page's section. */
public class OpenSectionItemParams {
    public final String stationId;
    public final String stationName;
    public final String sectionTitle;
    public final String itemTitle;
    public final Integer length;
    public final String mediaType;

    public OpenSectionItemParams(String stationId, String stationName, String sectionTitle, String itemTitle, Integer length, String mediaType) {
        this.stationId = stationId;
        this.stationName = stationName;
        this.sectionTitle = sectionTitle;
        this.itemTitle = itemTitle;
        this.length = length;
        this.mediaType = mediaType;
    }
}
