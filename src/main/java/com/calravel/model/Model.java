package com.calravel.model;

import android.content.Context;
import android.content.res.Configuration;

import com.calravel.configuration.SettingsProvider;
import com.calravel.model.entity.StationGroup;
import com.calravel.pma.StationService;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.StationLayout;
import com.calravel.rbm.api.RbmWebApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the screens share: the stations, the primary and the live-selected station, the live
 * layouts of a station and whether the user is signed in.
 */
public class Model {

    private final Context context;
    private final StationService stationService;
    private final RbmWebApi rbmWebApi;
    /**
     * Volatile, so that a station set on one thread is seen by the others.
     */
    private volatile Station liveSelectedStation;
    private volatile boolean userAuthorized;

    public Model(Context context, StationService stationService, RbmWebApi rbmWebApi) {
        this.context = context;
        this.stationService = stationService;
        this.rbmWebApi = rbmWebApi;
    }

    public StationGroup getStationGroup() {
        // The group the station service holds in memory. Nothing is loaded here.
        return stationService.getStationGroupFromMem();
    }

    public List<Station> getStations() {
        return getStationGroup().getStations();
    }

    /** The group's first station; null before the stations are loaded. */
    public Station getPrimaryStation() {
        List<Station> stations = getStations();
        // An empty group gives null, not an exception.
        return stations.isEmpty() ? null : stations.get(0);
    }

    /**
     * The station selected last on the live screen; after a restart the one the settings keep, once
     * the stations are loaded.
     */
    public Station getLiveSelectedStation() {
        // Restored lazily. It stays null, and the lookup runs again on each call, until a station
        // with the kept id is loaded. With duplicate ids, the last station wins.
        if (liveSelectedStation == null) {
            int id = SettingsProvider.getInstance().getLiveSelectedStationId();
            for (Station station : getStations()) {
                if (station.getId() == id) {
                    liveSelectedStation = station;
                }
            }
        }
        return liveSelectedStation;
    }

    public void setLiveSelectedStation(Station station) {
        liveSelectedStation = station;
        // station must be non-null. Its id is written to the settings, so a restart can restore
        // it.
        SettingsProvider.getInstance().setLiveSelectedStationId(station.getId());
    }

    /**
     * The station's layouts for the current orientation (layouts without one count when none
     * matches) and the closest screen size, in display order.
     */
    public List<StationLayout> getLiveStationLayouts(Station station) {
        Configuration config = context.getResources().getConfiguration();
        // The criterion has three values: TRUE matches the orientation, null marks a layout
        // without an orientation, and FALSE excludes the layout.
        List<StationLayout> byOrientation = StationLayoutsKt.filterByCriteria(station.getStationLayouts(),
                l -> StationLayoutsKt.matchScreenOrientation(l, config.orientation) ? Boolean.TRUE
                        : l.getOrientation() == null ? null : Boolean.FALSE);
        // Copied into a new list, so the sort below does not change the list closestByScreenSize
        // returned.
        List<StationLayout> layouts = new ArrayList<>(StationLayoutsKt.closestByScreenSize(byOrientation, ScreenSize.of(config)));
        // Integer.compare cannot overflow as a subtraction could. The sort is stable, so layouts
        // with equal display orders keep their order.
        Collections.sort(layouts, (a, b) -> Integer.compare(a.getDisplayOrder(), b.getDisplayOrder()));
        return layouts;
    }

    public boolean isUserAuthorized() {
        return userAuthorized;
    }

    public RbmWebApi rbmWebApi() {
        return rbmWebApi;
    }

    // The Triton streams, configured by the app's resources
    private com.annimon.stream.Optional<com.calravel.pma.triton.Triton> triton;

    /**
     * Synchronized, so that concurrent first calls build only one TritonImpl. Every call returns
     * the same Optional.
     */
    public synchronized com.annimon.stream.Optional<com.calravel.pma.triton.Triton> getTriton() {
        if (triton == null) {
            // The ad page supplier reads the whole raw resource as one token, using the \A
            // delimiter, each time it is called.
            triton = com.annimon.stream.Optional.of(new com.calravel.pma.triton.app.TritonImpl(context, new com.calravel.pma.triton.Triton.Configuration(
                    context.getResources().getBoolean(com.calravel.R.bool.tritonDisplayFullScreenCompanion),
                    context.getString(com.calravel.R.string.tritonBannerFormats),
                    () -> new java.util.Scanner(context.getResources().openRawResource(com.calravel.R.raw.triton_ad_page), "UTF-8").useDelimiter("\\A").next())));
        }
        return triton;
    }

    // The segment of a short info (by its id) in the stations' layouts; null once they no longer hold it
    public com.calravel.pma.common.rbm.entity.Segment getSegment(com.calravel.pma.common.rbm.data.SegmentShortInfo info) {
        for (Station station : getStations()) {
            for (StationLayout layout : station.getStationLayouts()) {
                for (com.calravel.pma.common.rbm.entity.Segment segment : layout.getSegments()) {
                    // Segments without an id are skipped. The first match, in station, layout and
                    // segment order, wins.
                    if (segment.getId() != null && segment.getId() == info.getInternalId()) return segment;
                }
            }
        }
        return null;
    }
}
