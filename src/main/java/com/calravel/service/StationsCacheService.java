package com.calravel.service;

import com.calravel.dao.AndroidPullStationsDAO;
import com.calravel.pma.common.rbm.entity.Program;
import com.calravel.pma.common.rbm.entity.Schedule;
import com.calravel.rbm.RbmApi;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The screens' access to programs and schedules, over one AndroidPullStationsDAO (which caches a
 * station's program lists). Calls do network I/O: not on the main thread.
 */
public class StationsCacheService {

    /** A station's on-demand programs cover this many days back from today. */
    static final int ON_DEMAND_DAYS = 30;

    /**
     * One DAO per service instance, so its cached program lists are shared only by callers of this
     * instance.
     */
    private final AndroidPullStationsDAO dao = new AndroidPullStationsDAO();

    public List<Program> getOnDemandPrograms() {
        return dao.getOnDemandPrograms(RbmApi.MediaType.values());
    }

    public List<Program> getIndividualOnDemandPrograms(int stationId, boolean isBroadcastMetaDataEnabled) {
        Date end = new Date();
        // The window ends now and starts 30 days earlier: 30 × 86,400,000 = 2,592,000,000 ms, past
        // the int range, so it stays a long.
        Date start = new Date(end.getTime() - TimeUnit.DAYS.toMillis(ON_DEMAND_DAYS));
        return dao.getIndividualOnDemandPrograms(stationId, start, end, RbmApi.MediaType.values(), isBroadcastMetaDataEnabled);
    }

    public Program getOnDemandProgramSegments(int programId, Date startDate, Date endDate) {
        return dao.getOnDemandProgramSegments(programId, startDate, endDate);
    }

    public List<Schedule> getLiveSchedule(int stationId, Date date) {
        return dao.getLiveSchedule(stationId, date);
    }
}
