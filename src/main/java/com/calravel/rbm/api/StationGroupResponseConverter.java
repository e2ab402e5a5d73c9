/*
 * Parses station list XML text with SimpleXmlHttpClient and gives back its stations.
 */
package com.calravel.rbm.api;

import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.rbm.impl.SimpleXmlHttpClient;
import com.calravel.rbm.impl.StationList;

import java.io.IOException;
import java.util.List;

/** Reads the server's station list reply. */
public final class StationGroupResponseConverter {

    private StationGroupResponseConverter() {
    }

    public static List<Station> deserializeXml(String xml) throws IOException {
        try {
            return SimpleXmlHttpClient.parse(StationList.class, xml).getItems();
        } catch (Exception e) {
            // Any parse failure, checked or unchecked, becomes an IOException. Callers then handle
            // one exception type, and the cause keeps the detail.
            throw new IOException("bad station list", e);
        }
    }
}
