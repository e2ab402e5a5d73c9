package com.calravel.pra.common;

import com.annimon.stream.function.Function;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDateTime;

/**
 * Delivers each scheduled event at its time to the listeners of its class, each on its own
 * scheduler. An event without a time is delivered at once, one at LocalDateTime.MAX never.
 */
public class EventScheduler {

    /** Something that happens at a time (local, as LocalDateTime.now() gives it). */
    public interface Event {
        LocalDateTime getTime();
    }

    private static class Listener<E> {
        final Class<E> type;
        final Scheduler scheduler;
        final Function<E, Disposable> handler;

        Listener(Class<E> type, Scheduler scheduler, Function<E, Disposable> handler) {
            this.type = type;
            this.scheduler = scheduler;
            this.handler = handler;
        }
    }

    private final List<Listener<?>> listeners = new ArrayList<>();
    // Pending deliveries and what the handlers return (e.g. a running load)
    private final CompositeDisposable events = new CompositeDisposable();

    public <E extends Event> EventScheduler listenFor(Class<E> type, Scheduler scheduler,
                                                      Function<E, Disposable> handler) {
        listeners.add(new Listener<>(type, scheduler, handler));
        return this;
    }

    public void schedule(Event event) {
        LocalDateTime time = event.getTime();
        if (LocalDateTime.MAX.equals(time)) return;
        // A past time gives a delay of 0, so a late event is delivered at once rather than
        // skipped.
        long delay = time == null ? 0 : Math.max(0, Duration.between(LocalDateTime.now(), time).toMillis());
        for (Listener<?> listener : listeners) {
            // Subclasses match too. Each matching listener gets its own delivery on its own
            // scheduler; an event that matches none is dropped.
            if (listener.type.isInstance(event)) {
                events.add(listener.scheduler.scheduleDirect(() -> deliver(listener, event), delay, TimeUnit.MILLISECONDS));
            }
        }
    }

    private <E> void deliver(Listener<E> listener, Event event) {
        // The handler's result joins events, so clearEvents and disposeAll also stop what it
        // started; it must not return null.
        events.add(listener.handler.apply(listener.type.cast(event)));
    }

    /** Drops the events not delivered yet. */
    public void clearEvents() {
        // Also disposes what handlers returned; unlike disposeAll, later schedule calls still
        // work.
        events.clear();
    }

    /** Drops pending events and disposes what the handlers started; nothing is delivered after. */
    public void disposeAll() {
        // After this, anything added is disposed at once, so later schedule calls deliver nothing.
        events.dispose();
    }
}
