/*
 * Wraps two server reads in Single. The station list is fetched as text and read by
 * StationGroupResponseConverter. A station's on-demand programs are fetched and parsed by
 * SimpleXmlHttpClient, then wrapped in an OnDemandOverview. Nothing is fetched until subscription,
 * and each subscription fetches again.
 */
package com.calravel.rbm.api;

import com.calravel.commons.connection.http.Httpx;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.rbm.impl.ProgramsResponse;
import com.calravel.rbm.impl.SimpleXmlHttpClient;

import java.util.List;

import io.reactivex.Single;

/**
 * The app's server, as Rx calls: each request runs when subscribed, on the subscriber's thread.
 */
public class RbmWebApi {

    static final String STATIONS_URL = "https://www.tunedial.example/stations.xml";
    static final String ON_DEMAND_URL = "https://www.tunedial.example/v2/stations/%d/on_demand.xml";

    public Single<List<Station>> getStations() {
        return Single.fromCallable(() -> StationGroupResponseConverter.deserializeXml(Httpx.getString(STATIONS_URL)));
    }

    public Single<OnDemandOverview> getOnDemandOverview(int stationId) {
        // The station id fills the %d in the URL. A failed request or parse reaches the subscriber
        // as an error.
        return Single.fromCallable(() -> new OnDemandOverview(
                SimpleXmlHttpClient.doRequest(ProgramsResponse.class, String.format(ON_DEMAND_URL, stationId)).getPrograms()));
    }
}
