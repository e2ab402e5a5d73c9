/*
 * Immutable event pairing an optional song with the interval it covers. It is scheduled at the
 * interval's start, and a null value means silence, seen as an empty Optional. The Builder sets
 * both parts; start() gives an end of LocalDateTime.MAX.
 */
package com.calravel.pra.nowplaying.service.events;

import com.annimon.stream.Optional;
import com.calravel.pra.common.EventScheduler;
import com.calravel.pra.nowplaying.service.SongInfo;

import org.threeten.bp.LocalDateTime;

/**
 * A song (or, without a value, silence) playing over an interval; it happens at the interval's
 * start.
 */
public final class SongEvent implements EventScheduler.Event {

    /** From start to end; an open end is LocalDateTime.MAX. */
    public static final class Interval {
        private final LocalDateTime start;
        private final LocalDateTime end;

        public Interval(LocalDateTime start, LocalDateTime end) {
            this.start = start;
            this.end = end;
        }

        public LocalDateTime getStart() {
            return start;
        }

        public LocalDateTime getEnd() {
            return end;
        }

        @Override
        public String toString() {
            return start + ".." + end;
        }
    }

    private final SongInfo value;
    private final Interval interval;

    private SongEvent(SongInfo value, Interval interval) {
        this.value = value;
        this.interval = interval;
    }

    public Optional<SongInfo> getValue() {
        return Optional.ofNullable(value);
    }

    public Interval getInterval() {
        return interval;
    }

    @Override
    public LocalDateTime getTime() {
        // EventScheduler reads this as the delivery time, so the event fires when its interval
        // begins, not when it ends; a start of LocalDateTime.MAX is never delivered.
        return interval.getStart();
    }

    @Override
    public String toString() {
        return "SongEvent{" + value + ", " + interval + '}';
    }

    public static final class Builder {
        private SongInfo value;
        private Interval interval;

        public Builder value(SongInfo value) {
            this.value = value;
            return this;
        }

        public Builder interval(Interval interval) {
            this.interval = interval;
            return this;
        }

        /** An interval open at the end. */
        public Builder start(LocalDateTime start) {
            // The MAX end marks an open interval, which SongEventProcessor.process replaces with
            // the next song's start when one follows.
            return interval(new Interval(start, LocalDateTime.MAX));
        }

        public SongEvent build() {
            // Nothing is required: an unset value builds a silence event.
            return new SongEvent(value, interval);
        }
    }
}
