package com.calravel.pra.nowplaying.service.events;

import com.calravel.pra.common.EventScheduler;

import org.threeten.bp.LocalDateTime;

/**
 * Asks for the feed to be loaded again, at once (empty) or at a time.
 */
public final class ReloadEvent implements EventScheduler.Event {

    private final LocalDateTime time;

    private ReloadEvent(LocalDateTime time) {
        this.time = time;
    }

    /**
     * A null time makes EventScheduler deliver it at once.
     */
    public static ReloadEvent empty() {
        return new ReloadEvent(null);
    }

    /**
     * A past time is delivered at once; LocalDateTime.MAX is never delivered.
     */
    public static ReloadEvent atTime(LocalDateTime time) {
        return new ReloadEvent(time);
    }

    @Override
    public LocalDateTime getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "ReloadEvent{" + time + '}';
    }
}
