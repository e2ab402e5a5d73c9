/*
 * Polls one station's now-playing source on a schedule and publishes the songs to the station's
 * playlist. An EventScheduler carries two event kinds. A ReloadEvent runs load on the IO
 * scheduler, which fetches through DataLoader and schedules each song plus the next reload. A
 * SongEvent runs broadcast on the main thread. The scheduler field doubles as the started flag;
 * stop disposes and nulls it, so asynchronous callbacks check it before scheduling.
 */
package com.calravel.pra.nowplaying.service.producers.scheduler;

import android.util.Log;

import com.annimon.stream.Stream;
import com.calravel.commons.func.Tuple2;
import com.calravel.pra.common.EventScheduler;
import com.calravel.pra.nowplaying.service.NpService;
import com.calravel.pra.nowplaying.service.SongInfo;
import com.calravel.pra.nowplaying.service.events.ReloadEvent;
import com.calravel.pra.nowplaying.service.events.SongEvent;
import com.calravel.pra.nowplaying.service.producers.NpEventProducer;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.utils.PlaylistDatasource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.TemporalAmount;

public class ScheduledEventProducer implements NpEventProducer {

    private static final String TAG = ScheduledEventProducer.class.getSimpleName();

    /**
     * Also passed to DataLoader as the daily cache lifespan.
     */
    private static final Duration DAILY_RELOAD_PERIOD = Duration.ofMinutes(30);
    private static final Duration DAILY_RELOAD_PERIOD_SHORT = Duration.ofMinutes(5);
    private static final Duration SNAPSHOT_RELOAD_PERIOD = Duration.ofSeconds(15);

    private final DataLoader dataLoader;
    private final Station station;
    private EventScheduler scheduler;
    /**
     * Time of the last forced reload, used to throttle punchLoader.
     */
    private Instant punchTime;

    public ScheduledEventProducer(Station station) {
        this.station = station;
        this.dataLoader = new DataLoader(station, DAILY_RELOAD_PERIOD);
    }

    @Override
    public void start() {
        // A second start keeps the running scheduler instead of creating another one.
        if (scheduler != null) return;

        (scheduler = new EventScheduler())
                .listenFor(ReloadEvent.class, Schedulers.io(), this::load)
                .listenFor(SongEvent.class, AndroidSchedulers.mainThread(), this::broadcast);

        // An empty ReloadEvent is scheduled so the first load runs.
        scheduler.schedule(ReloadEvent.empty());
    }

    @Override
    public void stop() {
        if (scheduler == null) return;
        scheduler.disposeAll();
        scheduler = null;
    }

    public boolean isStarted() {
        return scheduler != null;
    }

    /**
     * Must be called only while started, since punch dereferences scheduler. Example: the first
     * call at 0 s only records the time, a call at 5 s is ignored, and a call at 12 s reloads and
     * resets the clock.
     */
    public void punchLoader() {
        if (punchedLongTimeAgo()) {
            punch();
        }
    }

    private void punch() {
        punchTime = Instant.now();
        scheduler.schedule(ReloadEvent.empty());
    }

    private boolean punchedLongTimeAgo() {
        if (punchTime == null) {
            punchTime = Instant.now();
            return false;
        } else {
            long seconds = ChronoUnit.SECONDS.between(punchTime, Instant.now());
            // Strictly more than 10 whole seconds; exactly 10 does not count.
            return seconds > 10;
        }
    }

    private Disposable load(ReloadEvent event) {
        // Pending events are cleared first, so the fresh response's songs and reload go onto an
        // emptied queue.
        scheduler.clearEvents();
        return dataLoader.load()
                .subscribe(
                        events -> Stream.of(events)
                                .peek(this::scheduleSong)
                                .findLast()
                                .ifPresentOrElse(
                                        lastSong -> {
                                            // Runs on the IO scheduler after an async load, so the
                                            // producer may already be stopped; the helpers and
                                            // this branch check for a null scheduler.
                                            if (scheduler == null) return;
                                            if (isDailySchedule()) {
                                                //Daily schedules are reloaded periodically
                                                scheduler.schedule(ReloadEvent.atTime(LocalDateTime.now().plus(DAILY_RELOAD_PERIOD)));
                                            } else {
                                                // For non-daily formats the next reload is tied to
                                                // the last song's interval, as reloadAfter computes.
                                                scheduleReloadAfterLastSong(lastSong);
                                            }
                                        },
                                        this::scheduleReloadOnEmptyResponse
                                ),
                        this::scheduleReloadOnError
                );
    }

    private void scheduleSong(SongEvent event) {
        if (scheduler == null) return;
        scheduler.schedule(event);
    }

    private void scheduleReloadAfterLastSong(SongEvent lastSong) {
        if (scheduler == null) return;

        scheduler.schedule(SongEventProcessor.nosongAfter(lastSong));
        //Plan reload after the last song
        scheduler.schedule(reloadAfter(lastSong, reloadPeriodShort()));
    }

    /**
     * Example: a failed daily load retries after 5 minutes rather than 30; snapshot formats retry
     * after 15 seconds either way.
     */
    private void scheduleReloadOnError(Throwable e) {
        Log.w(TAG, "Error while loading data", e);
        //Reschedule if load was unsuccessful
        scheduleReload(reloadPeriodShort());
    }

    /**
     * An empty but successful response waits the full period: 30 minutes for daily formats, 15
     * seconds otherwise.
     */
    private void scheduleReloadOnEmptyResponse() {
        scheduleReload(reloadPeriod());
    }

    private void scheduleReload(TemporalAmount reloadPeriod) {
        if (scheduler == null) return;

        // Schedule an empty song event as of now
        scheduler.schedule(new SongEvent.Builder()
                .start(LocalDateTime.now())
                .build());
        // Schedule reload after certain period
        scheduler.schedule(ReloadEvent.atTime(LocalDateTime.now().plus(reloadPeriod)));
    }

    private TemporalAmount reloadPeriod() {
        return isDailySchedule() ? DAILY_RELOAD_PERIOD : SNAPSHOT_RELOAD_PERIOD;
    }

    private TemporalAmount reloadPeriodShort() {
        return isDailySchedule() ? DAILY_RELOAD_PERIOD_SHORT : SNAPSHOT_RELOAD_PERIOD;
    }

    private boolean isDailySchedule() {
        return station.getDisplayLiveStreamFormat().isDaily();
    }

    /**
     * A missing or DUMMY song blanks the playlist only when its last update is at least THRESHOLD
     * old. With a 10-minute threshold and an update 4 minutes ago, the current entry stays. With
     * no recorded update nothing is added.
     */
    private Disposable broadcast(SongEvent event) {
        SongInfo songInfo = event.getValue()
                .filterNot(SongInfo.DUMMY::equals)
                .orElse(null);
        if (songInfo == null) {
            PlaylistDatasource.getPlaylistLastUpdate(station.getId())
                    .map(Tuple2::get1)
                    .ifPresent(lastUpdate -> {
                        Duration duration = Duration.between(lastUpdate, Instant.now());
                        if (duration.compareTo(NpService.THRESHOLD.get()) >= 0) {
                            PlaylistDatasource.addSong(station.getId(), null);
                        }
                    });
        } else {
            PlaylistDatasource.addSong(station.getId(), songInfo);
        }
        return Disposables.empty();
    }

    /**
     * Example: a song ending at 10:04 reloads at 10:04; an open-ended snapshot song starting at
     * 10:00 reloads at 10:00:15.
     */
    private ReloadEvent reloadAfter(SongEvent event, TemporalAmount period) {
        LocalDateTime end = event.getInterval().getEnd();
        LocalDateTime start = event.getInterval().getStart();
        //if end==LocalDateTime.MAX, start is real and should be there
        return ReloadEvent.atTime(end != LocalDateTime.MAX ? end : start.plus(period));
    }

}
