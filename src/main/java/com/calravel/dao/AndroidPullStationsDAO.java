/*
 * Fetches station, schedule and program data over HTTP from a fixed host, building each request
 * URL from dates formatted by TimeUtils and media types joined by getTypes. Live schedules go
 * through an RbmApi made by RbmApiFactory, while the other reads call SimpleXmlHttpClient
 * directly. Only getIndividualOnDemandPrograms keeps state: a per-instance map from full request
 * URL to program list, guarded by one lock. The static station reads share no state with
 * instances.
 */
package com.calravel.dao;

import android.util.Log;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Optional;
import com.google.common.base.Joiner;
import com.calravel.rbm.RbmApi;
import com.calravel.pma.common.rbm.entity.Program;
import com.calravel.pma.common.rbm.entity.Schedule;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.rbm.impl.ProgramsResponse;
import com.calravel.rbm.impl.RbmApiFactory;
import com.calravel.rbm.impl.SimpleXmlHttpClient;
import com.calravel.rbm.impl.StationList;
import com.calravel.rbm.impl.TimeUtils;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AndroidPullStationsDAO {

	private static final String TAG = "AndroidPullStationsDAO";

	private static final String STATIONS_SERVICE_URL = "https://www.tunedial.example/stations.xml";
	private static final String UPDATED_SINCE_PARAMETER = "?updated_since=";


    /**
     * Keyed by the complete request URL, so any change in station, dates, media types or the logo
     * flag makes a separate entry; nothing here ever removes an entry, so a list stays for the
     * life of this object.
     */
    private final Map<String, Object> mMemCache = new HashMap<>();
    private final Object mMemCacheLock = new Object();

	public List<Schedule> getLiveSchedule(int stationId, Date startDate) {
		// A new API object is created on every call; nothing is reused between calls.
		RbmApi api = new RbmApiFactory().create();
		return api.getSchedules(stationId, startDate);
	}

    /**
     * Loads the station's programs, caching the result in memory by request URL.
     * Performs network I/O, so it should not be called from the main thread.
     */
    public List<Program> getIndividualOnDemandPrograms(int stationId, Date startDate, Date endDate, RbmApi.MediaType[] mediaTypes, boolean isBroadcastMetaDataEnabled) {
        String url = String.format("https://www.tunedial.example/v2/stations/%d/programs.xml?start_date=%s&end_date=%s&accepts_media_types=%s&enable_logo=%s",
                stationId,
                TimeUtils.getDateFormat().format(startDate),
                TimeUtils.getDateFormat().format(endDate),
                getTypes(mediaTypes),
                isBroadcastMetaDataEnabled
        );

        // The lock is held across both the lookup and the network fetch, so concurrent callers
        // wait while a request runs and then find the stored list instead of fetching the same URL
        // again.
        synchronized (mMemCacheLock) {
            Object old = mMemCache.get(url);
            if (old != null) {
                return (List<Program>) old;
            }


            // Exceptional captures any exception from the request: it is logged, nothing is
            // cached, and getOrThrowRuntimeException surfaces it as a RuntimeException, so a
            // failed fetch is tried again on the next call. Only a successful result is put in the
            // cache.
            List<Program> programs = Exceptional.of(() -> SimpleXmlHttpClient.doRequest(ProgramsResponse.class, url))
                    .map(ProgramsResponse::getPrograms)
                    .ifException(e -> Log.e(TAG, "load programs error", e))
                    .ifPresent(value -> mMemCache.put(url, value)).getOrThrowRuntimeException();

            return programs;
        }
    }

	public List<Program> getOnDemandPrograms(RbmApi.MediaType[] mediaTypes) {
        String url = String.format("https://www.tunedial.example/programs.xml?accepts_media_types=%s", getTypes(mediaTypes));
        // The quiet request is treated as possibly null, and Optional.ofNullable plus map turn
        // either a null response or a null program list into an empty list instead of an
        // exception.
        ProgramsResponse programsResponse = SimpleXmlHttpClient.doRequestQuietly(ProgramsResponse.class, url);
        return Optional.ofNullable(programsResponse)
                .map(ProgramsResponse::getPrograms)
                .orElse(Collections.emptyList());
    }

    public Program getOnDemandProgramSegments(int programId, Date startDate, Date endDate) {
        String url = String.format("https://www.tunedial.example/v2/programs/%d/segments.xml?start_date=%s&end_date=%s",
                programId,
                TimeUtils.getDateFormat().format(startDate),
                TimeUtils.getDateFormat().format(endDate)
        );
        // Unlike getOnDemandPrograms, the response is returned as is, with no empty-list fallback.
        return SimpleXmlHttpClient.doRequestQuietly(Program.class, url);
    }

    public static List<Station> getAllStations() {
        // Passing null leaves out the updated_since parameter, so the full station list is
        // requested.
        return getAllStations(null);
    }

    public static List<Station> getAllStations(Date updatedSince) {
        StringBuilder url = new StringBuilder(STATIONS_SERVICE_URL);
        // With a date, the URL is the base stations URL followed by ?updated_since= and the date
        // as TimeUtils formats it; without one it is the bare base URL.
        if(updatedSince != null) {
            url.append(UPDATED_SINCE_PARAMETER).append(TimeUtils.getDateFormat().format(updatedSince));
        }
        return SimpleXmlHttpClient.doRequestForList(StationList.class, url.toString());
    }

    private static String getTypes(RbmApi.MediaType[] mediaTypes) {
        // Joins each type's string form with commas and no spaces, so types printing as A and B
        // give "A,B"; Guava's Joiner throws NullPointerException on a null element.
        return Joiner.on(',').join(mediaTypes);
    }
}
