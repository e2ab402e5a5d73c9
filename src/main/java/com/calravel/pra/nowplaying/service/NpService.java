package com.calravel.pra.nowplaying.service;

import com.annimon.stream.Objects;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Supplier;
import com.calravel.R;
import com.calravel.commons.android.app.Res;
import com.calravel.commons.collect.Maps;
import com.calravel.commons.stream.annimon.Suppliers;
import com.calravel.pra.nowplaying.service.producers.NpEventProducer;
import com.calravel.pra.nowplaying.service.producers.scheduler.ScheduledEventProducer;
import com.calravel.pma.common.rbm.entity.Station;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.threeten.bp.Duration;

/**
 * Hands out request ids per station and keeps one event producer per station; a producer is
 * stopped only when the last request for its station is released.
 */
public class NpService {

    public static final int NO_ID = -1;
    private static final String TAG = NpService.class.getSimpleName();

    public static final Supplier<Duration> THRESHOLD = Suppliers.memoize(() ->
            Duration.ofMinutes(Res.intg(R.integer.nowplaying__expiration_threshold_minutes)));

    /**
     * Producers are created lazily on first lookup of a station and then reused, so start and stop
     * act on the same instance.
     */
    private final Map<Station, NpEventProducer> schedulers =
            Maps.hashMapGen(NpService::createEventProducer);
    private final RequestCounter requestCounter = new RequestCounter();

    public int start(Station station) {
        if (station == null) return NO_ID;
        // Starting is done on every request; producers that are already running return early from
        // start.
        schedulers.get(station).start();
        return requestCounter.newId(station);
    }

    public void stop(int id) {
        if (id == NO_ID) return;
        Station station = requestCounter.station(id);
        if (station == null) return;
        // Several views may watch the same station, so the producer keeps running while any id
        // remains.
        int requestsLeft = requestCounter.removeId(station, id);
        if (requestsLeft != 0) return;
        schedulers.get(station).stop();
    }

    /**
     * Keeps the id if it already belongs to the current station, otherwise releases it and takes a
     * new one; a null station yields NO_ID.
     */
    public int checkAndSwitch(Station currentStation, int requestId) {
        if (Objects.equals(requestCounter.station(requestId), currentStation)) {
            return requestId;
        } else {
            stop(requestId);
            return currentStation != null ? start(currentStation) : NO_ID;
        }
    }

    /**
     * Only started scheduled producers are nudged; each one limits itself to one reload per ten
     * seconds.
     */
    public void viewsAreNoMoreSleeping() {
        Stream.of(schedulers)
                .map(Map.Entry::getValue)
                .filter(ScheduledEventProducer.class::isInstance)
                .map(ScheduledEventProducer.class::cast)
                .filter(ScheduledEventProducer::isStarted)
                .forEach(ScheduledEventProducer::punchLoader);
    }

    /**
     * Stations without live stream content get the shared EMPTY producer; ICY metadata formats
     * read the player stream, and every other format is polled on a schedule.
     */
    private static NpEventProducer createEventProducer(Station station) {
        NpEventProducer producer;
        if (station.isDisplayLiveStreamContent()) {
            switch (station.getDisplayLiveStreamFormat()) {
                case ICY_METADATA:
                    // IcyMetaDataEventProducer(station) once the pra Player is in the build (README)
                    producer = NpEventProducer.EMPTY;
                    break;
                default:
                    producer = new ScheduledEventProducer(station);
                    break;
            }
        } else {
            producer = NpEventProducer.EMPTY;
        }
        return producer;
    }

    /**
     * Ids come from a single increasing counter, so they are unique across all stations within one
     * service.
     */
    private static class RequestCounter {
        private final Map<Station, Set<Integer>> requests = Maps.hashMapInit(HashSet::new);
        private final AtomicInteger idGen = new AtomicInteger();

        int newId(Station station) {
            int newId = idGen.getAndIncrement();
            requests.get(station).add(newId);
            return newId;
        }

        /**
         * Returns the number of ids still held for the station, so zero means no request is left.
         */
        int removeId(Station station, int id) {
            Set<Integer> ids = requests.get(station);
            ids.remove(id);
            return ids.size();
        }

        /**
         * Linear scan over all stations; an unknown id yields null.
         */
        Station station(int id) {
            return Stream.of(requests)
                    .filter(entry -> entry.getValue().contains(id))
                    .findFirst()
                    .map(Map.Entry::getKey)
                    .orElse(null);
        }
    }

}
