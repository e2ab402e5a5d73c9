package com.calravel.rbm;

import com.calravel.pma.common.rbm.entity.Schedule;

import java.util.Date;
import java.util.List;

/**
 * The app's server (synchronous calls; they do network I/O, so not on the main thread).
 */
public interface RbmApi {

    /** Media types a client accepts, sent as the accepts_media_types parameter. */
    enum MediaType {
        MP3, AAC, WAV, HLS_MP3, HLS_AAC
    }

    /** The station's program schedule on the day of date; each schedule's day is that day. */
    List<Schedule> getSchedules(int stationId, Date date);
}
