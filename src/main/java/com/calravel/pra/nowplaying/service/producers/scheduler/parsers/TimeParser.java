package com.calravel.pra.nowplaying.service.producers.scheduler.parsers;

import com.calravel.pra.nowplaying.service.events.SongEvent;

/**
 * Turns a song's play date, start and end times, as the feed gives them, into its interval.
 */
public interface TimeParser {

    /**
     * Any argument may be null or empty, since the mapping leaves unset fields null.
     */
    SongEvent.Interval parseTimeInterval(String playDate, String startTime, String endTime);
}
