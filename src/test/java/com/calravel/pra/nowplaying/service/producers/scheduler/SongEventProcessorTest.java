/*
 * Checks SongEventProcessor on songs placed in minutes around a fixed NOW. removeOld drops songs
 * that are over and returns the rest by start time. process closes open ends and fills gaps with
 * valueless events.
 */
package com.calravel.pra.nowplaying.service.producers.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.annimon.stream.Stream;
import com.calravel.pra.nowplaying.service.SongInfo;
import com.calravel.pra.nowplaying.service.events.SongEvent;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.threeten.bp.LocalDateTime;

public class SongEventProcessorTest {

    private static final LocalDateTime NOW = LocalDateTime.now();

    /**
     * A null endMin gives an open end, LocalDateTime.MAX.
     */
    private static SongEvent song(String name, int startMin, Integer endMin) {
        return new SongEvent.Builder()
                .value(new SongInfo(Collections.singletonMap("trackName", name)))
                .interval(new SongEvent.Interval(NOW.plusMinutes(startMin),
                        endMin == null ? LocalDateTime.MAX : NOW.plusMinutes(endMin)))
                .build();
    }

    private static String name(SongEvent e) {
        return e.getValue().map(s -> s.trackName).orElse(null);
    }

    @Test
    public void oldSongsAreRemovedAndTheCurrentOneStays() {
        // Input is unordered. ended finished at -15, and superseded is followed by current at -4,
        // so only current and next remain, sorted by start.
        List<SongEvent> left = SongEventProcessor.removeOld(Stream.of(
                song("next", 3, null), song("ended", -20, -15), song("superseded", -15, null), song("current", -4, null)));
        assertEquals("current", name(left.get(0)));
        assertEquals("next", name(left.get(1)));
        assertEquals(2, left.size());
    }

    @Test
    public void openEndsCloseAtTheNextSongAndGapsAreSilence() {
        // a's open end becomes b's start at 3, the gap from b's end at 6 to c at 8 becomes a
        // silence event starting at 6, and c keeps its open end: four events.
        List<SongEvent> events = SongEventProcessor.process(Stream.of(
                song("a", -1, null), song("b", 3, 6), song("c", 8, null)).toList());
        assertEquals(NOW.plusMinutes(3), events.get(0).getInterval().getEnd());
        assertEquals("b", name(events.get(1)));
        assertFalse(events.get(2).getValue().isPresent());
        assertEquals(NOW.plusMinutes(6), events.get(2).getTime());
        assertEquals(LocalDateTime.MAX, events.get(3).getInterval().getEnd());
        assertEquals(4, events.size());
    }
}
