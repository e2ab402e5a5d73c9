/*
 * Declares the player contract: preparing a media source at an item index, toggling
 * play-when-ready, seeking within or between items, and reading position and buffering figures.
 * Listener methods have empty defaults, so a listener overrides only the callbacks it needs.
 */
package com.calravel.player;

/**
 * A player of a media source (a list of items): its playback state, play-when-ready flag,
 * position and listeners.
 */
public interface SbtPlayer {

    enum PlaybackState { IDLE, PREPARING, READY, ENDED }

    interface Listener {
        default void onPlayerStateChanged(PlaybackState state, boolean playWhenReady) {}

        default void onItemTransition(SbtMediaSource mediaSource, SbtMediaItem mediaItem, int index) {}

        default void onError(SbtPlayerException e) {}
    }

    void addPlayerListener(Listener listener);
    void removePlayerListener(Listener listener);

    void prepare(SbtMediaSource mediaSource);
    void prepare(SbtMediaSource mediaSource, int itemIndex);
    SbtMediaSource getMediaSource();
    int getCurrentItemIndex();

    void setPlayWhenReady(boolean playWhenReady);
    boolean isPlayWhenReady();
    PlaybackState getPlaybackState();
    /**
     * In SbtPlayerBase, started means any state other than IDLE, and playing means READY with
     * play-when-ready set.
     */
    boolean isStarted();
    boolean isPlaying();
    void stop();

    void seekTo(long position);
    void seekToItem(int itemIndex);
    void next();
    void previous();

    long getPosition();
    long getDuration();
    long getBufferDuration();
    long getTimeToLive();
    int getLoadingPercentage();

    void setUseController(boolean useController);
}
