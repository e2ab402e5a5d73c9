/*
 * Maps a stations XML reply for Simple XML, reading each station child as a Station.
 */
package com.calravel.rbm.impl;

import com.calravel.pma.common.rbm.entity.Station;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

@Root(name = "stations", strict = false)
public class StationList implements SimpleXmlHttpClient.ItemList<Station> {

    /**
     * The list is optional and inline, so a reply without stations keeps the initial empty list,
     * and getItems returns this list itself.
     */
    @ElementList(inline = true, entry = "station", type = Station.class, required = false)
    private List<Station> stations = new ArrayList<>();

    @Override
    public List<Station> getItems() {
        return stations;
    }
}
