package com.calravel.pra.nowplaying.service.producers.scheduler.parsers;

import com.calravel.pra.nowplaying.service.events.SongEvent;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAccessor;

/**
 * The time parsers of the feed formats.
 */
public final class TimeParsers {

    private TimeParsers() {
    }

    /** Snapshots: the song plays from now for the given duration; the feed's times are not used. */
    public static TimeParser durationFromNow(Duration duration) {
        // Now is read on each call, so each song starts at the moment it is parsed.
        return (playDate, startTime, endTime) -> {
            LocalDateTime now = LocalDateTime.now();
            return new SongEvent.Interval(now, now.plus(duration));
        };
    }

    /**
     * Daily lists: ISO 8601 date-times ("2026-12-12T10:00:00-05:00"), or times ("10:00:00") on the
     * play date (today if none); without an offset they are the station's time, UTC plus
     * stationTimeZoneOffset hours. No end time leaves the interval open.
     */
    public static TimeParser iso8601(int stationTimeZoneOffset) {
        // Whole hours only; an offset beyond ±18 hours throws here.
        ZoneOffset station = ZoneOffset.ofHours(stationTimeZoneOffset);
        // startTime must be present; only a missing or empty endTime is allowed.
        return (playDate, startTime, endTime) -> new SongEvent.Interval(
                parse(playDate, startTime, station),
                isEmpty(endTime) ? LocalDateTime.MAX : parse(playDate, endTime, station));
    }

    private static LocalDateTime parse(String playDate, String time, ZoneOffset station) {
        // Today is taken at the station's offset, so near midnight it can differ from the device's
        // date.
        String date = isEmpty(playDate) ? LocalDate.now(station).toString() : playDate;
        // A value without 'T' is a time of day, so the date and 'T' are put before it; a parse
        // with an offset is tried first.
        TemporalAccessor t = DateTimeFormatter.ISO_DATE_TIME.parseBest(
                time.indexOf('T') < 0 ? date + 'T' + time : time, OffsetDateTime.FROM, LocalDateTime.FROM);
        OffsetDateTime at = t instanceof OffsetDateTime ? (OffsetDateTime) t : ((LocalDateTime) t).atOffset(station);
        // Converted to the device's zone because LocalDateTime.now() is compared against it; 10:00
        // at -05:00 becomes 15:00 on a UTC device.
        return at.atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
