package com.calravel.pra.nowplaying.service.producers.scheduler;

import com.annimon.stream.Stream;
import com.calravel.pra.nowplaying.service.events.SongEvent;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDateTime;

/**
 * Rules that turn a parsed feed into the events to schedule.
 */
class SongEventProcessor {

    private SongEventProcessor() {
    }

    /**
     * Sorts by start and drops the songs that are over: those ended by now and those followed by a
     * song that has already started. The song playing now stays first.
     */
    static List<SongEvent> removeOld(Stream<SongEvent> events) {
        LocalDateTime now = LocalDateTime.now();
        List<SongEvent> sorted = events
                .filter(e -> e.getInterval().getEnd().isAfter(now))
                .sortBy(e -> e.getInterval().getStart())
                .toList();
        // Ends at the last song already started: with starts 9:00, 9:30 and 10:00 at 9:45, it
        // keeps 9:30 and 10:00. If none has started, all stay.
        int current = 0;
        for (int i = 0; i < sorted.size(); i++) {
            if (!sorted.get(i).getInterval().getStart().isAfter(now)) current = i;
        }
        // A view of sorted, not a copy.
        return sorted.subList(current, sorted.size());
    }

    /**
     * A song without an end ends when the next one starts; a gap before the next song is silence.
     */
    static List<SongEvent> process(List<SongEvent> events) {
        List<SongEvent> result = new ArrayList<>(events.size());
        for (int i = 0; i < events.size(); i++) {
            SongEvent event = events.get(i);
            if (i + 1 < events.size()) {
                LocalDateTime next = events.get(i + 1).getInterval().getStart();
                // Only open ends are cut; a fixed end running past the next start stays as given.
                if (LocalDateTime.MAX.equals(event.getInterval().getEnd())) {
                    event = new SongEvent.Builder()
                            .value(event.getValue().orElse(null))
                            .interval(new SongEvent.Interval(event.getInterval().getStart(), next))
                            .build();
                }
                result.add(event);
                // E.g. a song ending 10:03 with the next at 10:05 adds open-ended silence from
                // 10:03, which the next song supersedes at 10:05.
                if (event.getInterval().getEnd().isBefore(next)) result.add(nosongAfter(event));
            } else {
                // The last event keeps its end, open or not, and gets no silence after it.
                result.add(event);
            }
        }
        return result;
    }

    /** Silence from the end of the song on. */
    static SongEvent nosongAfter(SongEvent event) {
        return new SongEvent.Builder().start(event.getInterval().getEnd()).build();
    }
}
