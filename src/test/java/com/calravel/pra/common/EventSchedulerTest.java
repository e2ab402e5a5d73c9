/*
 * Drives EventScheduler on an RxJava TestScheduler, so time moves only when the test advances it.
 * Listeners for reload and song events add each delivered event to seen, which makes its size the
 * measure of what has fired.
 */
package com.calravel.pra.common;

import static org.junit.Assert.assertEquals;

import com.calravel.pra.nowplaying.service.events.ReloadEvent;
import com.calravel.pra.nowplaying.service.events.SongEvent;

import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.threeten.bp.LocalDateTime;

public class EventSchedulerTest {

    @Test
    public void reloadsHappenAtTheirTimeAndClearedEventsNever() {
        TestScheduler clock = new TestScheduler();
        List<Object> seen = new ArrayList<>();
        EventScheduler scheduler = new EventScheduler()
                .listenFor(ReloadEvent.class, clock, e -> { seen.add(e); return Disposables.empty(); })
                .listenFor(SongEvent.class, clock, e -> { seen.add(e); return Disposables.empty(); });
        ReloadEvent now = ReloadEvent.empty();
        ReloadEvent later = ReloadEvent.atTime(LocalDateTime.now().plusMinutes(30));
        // The empty reload fires on the first triggerActions. The song starting at
        // LocalDateTime.MAX never fires.
        scheduler.schedule(now);
        scheduler.schedule(later);
        scheduler.schedule(new SongEvent.Builder().start(LocalDateTime.MAX).build());
        clock.triggerActions();
        assertEquals(1, seen.size());
        // 29 minutes falls short of the 30-minute reload; two more minutes pass it, and that
        // reload becomes the second event seen.
        clock.advanceTimeBy(29, TimeUnit.MINUTES);
        assertEquals(1, seen.size());
        clock.advanceTimeBy(2, TimeUnit.MINUTES);
        assertEquals(later, seen.get(1));

        scheduler.schedule(ReloadEvent.atTime(LocalDateTime.now().plusMinutes(5)));
        // clearEvents drops the 5-minute reload before it fires, so even a whole day later the
        // count stays at two.
        scheduler.clearEvents();
        clock.advanceTimeBy(1, TimeUnit.DAYS);
        assertEquals(2, seen.size());
    }
}
