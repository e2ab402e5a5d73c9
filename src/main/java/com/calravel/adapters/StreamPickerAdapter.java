package com.calravel.adapters;

import com.annimon.stream.function.Supplier;
import com.calravel.App;
import com.calravel.pma.common.rbm.entity.Station;

import java.util.List;

/**
 * The stations of a station tab strip ({@link com.calravel.component.PagedTabsView}) and the
 * selected one. The On Demand screen's instance lives for the process, so the station chosen there
 * stays chosen; it reads the app's stations each time, so it follows their (re)loading.
 */
public class StreamPickerAdapter {

    private static StreamPickerAdapter onDemandInstance;
    private static StreamPickerAdapter newsInstance;

    private final Supplier<List<Station>> stations;
    /**
     * Starts at 0 and is an index into the current list. It is kept as is when the list reloads.
     */
    private int selectedIndex;

    private StreamPickerAdapter(Supplier<List<Station>> stations) {
        this.stations = stations;
    }

    /** The live screen's tabs: a fixed list of stations (the flag is the live screens' own). */
    public StreamPickerAdapter(List<Station> stations, boolean live) {
        this(() -> stations);
    }

    /**
     * Synchronized, so only one instance is made per process.
     */
    public static synchronized StreamPickerAdapter getOnDemandInstance() {
        if (onDemandInstance == null) {
            // The model is read at each call of the supplier, not when the instance is made.
            onDemandInstance = new StreamPickerAdapter(() -> App.ctx().model().getStations());
        }
        return onDemandInstance;
    }

    /** The news screen's instance, like the On Demand screen's. */
    public static synchronized StreamPickerAdapter getNewsInstance() {
        if (newsInstance == null) {
            newsInstance = new StreamPickerAdapter(() -> App.ctx().model().getStations());
        }
        return newsInstance;
    }

    /** The index of the station, -1 when it is not in the list. */
    public int getStationInfoIndex(Station station) {
        // The station must not be null.
        return getStationIndexById(station.getId());
    }

    public int getCount() {
        return stations.get().size();
    }

    /** The station at index, null outside the list. */
    public Station get(int index) {
        List<Station> list = stations.get();
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public String getTitle(int index) {
        // The index must be in the list, because get() returns null outside it.
        return get(index).getName();
    }

    /** -1 when no station has the id. */
    public int getStationIndexById(int stationId) {
        // The first station with the id wins.
        List<Station> list = stations.get();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == stationId) {
                return i;
            }
        }
        return -1;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
