package com.calravel.service;

import android.util.Log;

import com.calravel.pma.common.rbm.entity.Schedule;
import com.calravel.pma.common.rbm.entity.Station;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.schedulers.Schedulers;

/**
 * The stations' live program schedules by day: the first request of a station's day loads it in
 * the background, later ones get it from memory.
 */
public class ProgramDataProvider {

    /**
     * Static, so shared by every instance for the life of the process. Keys are
     * "stationId/yyyy-MM-dd".
     */
    private static final Map<String, List<Schedule>> schedules = new ConcurrentHashMap<>();

    private final StationsCacheService service;

    public ProgramDataProvider(StationsCacheService service) {
        this.service = service;
    }

    /** The schedule in memory; empty while it loads. */
    public List<Schedule> getProgramSchedule(Station station, Date date) {
        // The day is taken in the device's zone.
        String key = station.getId() + "/" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        List<Schedule> list = schedules.get(key);
        if (list != null) return list;
        // Every miss schedules a load, so calls made before the first load finishes start further
        // loads.
        Schedulers.io().scheduleDirect(() -> {
            try {
                schedules.put(key, service.getLiveSchedule(station.getId(), date));
            } catch (RuntimeException e) {
                Log.w("ProgramDataProvider", "schedule not loaded", e);
            }
        });
        return Collections.emptyList();
    }
}
