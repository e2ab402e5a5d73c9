package com.calravel.player;

/** A playback error; the failure that caused it is its cause. */
public class SbtPlayerException extends Exception {

    /**
     * Any failure, such as an ExoPlayer error, is kept as the cause.
     */
    public SbtPlayerException(Throwable cause) {
        super(cause);
    }
}
