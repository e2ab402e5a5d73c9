package com.calravel.pra.nowplaying.service.producers;

/**
 * Produces a station's now playing songs while started; producers that follow the player need no
 * start or stop.
 */
public interface NpEventProducer {

    /**
     * Does nothing on start or stop.
     */
    NpEventProducer EMPTY = new NpEventProducer() {
    };

    default void start() {
    }

    default void stop() {
    }
}
