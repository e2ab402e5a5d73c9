package com.calravel.player.base;

import android.content.Context;
import android.view.ViewGroup;

import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.player.stream.icy.IcyReader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the media source, current item, play-when-ready flag and playback state of a player and
 * tells the listeners of each change; subclasses play the items (doPlay, doPause, doStop,
 * onItemPrepared) and report what happened (reportReady..., reportEnded, reportError).
 * <p>
 * State rules: prepare goes to PREPARING; a report of readiness to READY; the end of the last
 * item to ENDED (a seek makes it READY again); stop and errors to IDLE. Listeners hear each
 * (state, play-when-ready) pair once.
 */
public abstract class SbtPlayerBase implements SbtPlayer {

    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified without a
     * ConcurrentModificationException.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private SbtMediaSource mediaSource = SbtMediaSource.EMPTY;
    /**
     * -1 until the first prepare.
     */
    private int itemIndex = -1;
    private boolean playWhenReady;
    private PlaybackState state = PlaybackState.IDLE;
    /**
     * The last state and flag sent to listeners. notifyState compares against them. Because they
     * start as IDLE and false, the initial state is never sent.
     */
    private PlaybackState reportedState = PlaybackState.IDLE;
    private boolean reportedPlayWhenReady;
    private ViewGroup container;

    /**
     * Starts playing the item. isBasePlayer is true when the item comes with a newly prepared
     * media source, false when the player moves to it within the source.
     */
    protected abstract void onItemPrepared(int itemIndex, SbtMediaItem item, boolean isBasePlayer);

    protected abstract void doPlay();

    protected abstract void doPause();

    protected abstract void doStop();

    protected void doInternalViewAttach(Context viewContext, ViewGroup nativeDependants) {}

    protected void doInternalViewDetach(ViewGroup nativeDependants) {}

    /** Players that read ICY metadata from their stream pass it to this listener. */
    public void setIcyMetaDataListener(IcyReader.OnMetadataListener listener) {}

    /** Where a player that shows video draws it; null takes the view away. */
    public void setVisualOutContainer(ViewGroup container) {
        // The old container is detached first, even when the same container is set again.
        if (this.container != null) {
            doInternalViewDetach(this.container);
        }
        this.container = container;
        if (container != null) {
            doInternalViewAttach(container.getContext(), container);
        }
    }

    @Override
    public void addPlayerListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removePlayerListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(SbtMediaSource mediaSource) {
        prepare(mediaSource, 0);
    }

    @Override
    public void prepare(SbtMediaSource mediaSource, int itemIndex) {
        // The running item is stopped before the source is swapped. The state is not set to IDLE
        // here, because moveTo goes straight to PREPARING.
        if (isStarted()) {
            doStop();
        }
        this.mediaSource = mediaSource;
        moveTo(itemIndex, true);
    }

    @Override
    public SbtMediaSource getMediaSource() {
        return mediaSource;
    }

    @Override
    public int getCurrentItemIndex() {
        return itemIndex;
    }

    /** Plays or pauses a started player; before that the flag says what to do once prepared. */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // The subclass hears only about a change, and only while started. Listeners are still
        // notified of a flag change in any state.
        boolean changed = this.playWhenReady != playWhenReady;
        this.playWhenReady = playWhenReady;
        if (changed && isStarted()) {
            if (playWhenReady) {
                doPlay();
            } else {
                doPause();
            }
        }
        notifyState();
    }

    @Override
    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public PlaybackState getPlaybackState() {
        return state;
    }

    @Override
    public boolean isStarted() {
        return state != PlaybackState.IDLE;
    }

    @Override
    public boolean isPlaying() {
        return state == PlaybackState.READY && playWhenReady;
    }

    public boolean isPaused() {
        return state == PlaybackState.READY && !playWhenReady;
    }

    @Override
    public void stop() {
        if (isStarted()) {
            doStop();
        }
        // IDLE is set even when the player is already idle; notifyState then sends nothing.
        state = PlaybackState.IDLE;
        notifyState();
    }

    @Override
    public void seekToItem(int itemIndex) {
        // doStop is called without the started check, so subclasses must accept it when nothing is
        // playing.
        doStop();
        moveTo(itemIndex, false);
    }

    /** The last item has no next: the call is ignored. */
    @Override
    public void next() {
        if (itemIndex + 1 < mediaSource.getItems().size()) {
            seekToItem(itemIndex + 1);
        }
    }

    /** The first item has no previous: the call is ignored. */
    @Override
    public void previous() {
        if (itemIndex > 0) {
            seekToItem(itemIndex - 1);
        }
    }

    /** No local player shows its own controls. */
    @Override
    public void setUseController(boolean useController) {}

    private void moveTo(int itemIndex, boolean isBasePlayer) {
        this.itemIndex = itemIndex;
        // Throws IndexOutOfBoundsException for an index outside the items, and for any index on an
        // empty source.
        SbtMediaItem item = mediaSource.getItems().get(itemIndex);
        // PREPARING and onItemTransition reach listeners before the subclass starts the item, so
        // listeners see the new item before any READY.
        state = PlaybackState.PREPARING;
        notifyState();
        for (Listener listener : listeners) {
            listener.onItemTransition(mediaSource, item, itemIndex);
        }
        onItemPrepared(itemIndex, item, isBasePlayer);
    }

    protected void reportReady() {
        state = PlaybackState.READY;
        notifyState();
    }

    protected void reportReadyAndPlaying() {
        // The flag reported by the back end replaces this player's flag before READY is sent.
        playWhenReady = true;
        reportReady();
    }

    protected void reportReadyAndPaused() {
        playWhenReady = false;
        reportReady();
    }

    /** The current item played to its end: the next item starts; after the last one, ENDED. */
    protected void reportEnded() {
        // Same bound as next(): the player moves on while items remain.
        if (itemIndex + 1 < mediaSource.getItems().size()) {
            seekToItem(itemIndex + 1);
        } else {
            state = PlaybackState.ENDED;
            notifyState();
        }
    }

    /** Playback failed: the player stops (IDLE) and listeners get the error. */
    protected void reportError(Object error) {
        // Anything that is not already an SbtPlayerException must be a Throwable, or the cast
        // throws ClassCastException.
        SbtPlayerException e = error instanceof SbtPlayerException ? (SbtPlayerException) error
                : new SbtPlayerException((Throwable) error);
        // stop runs first, so listeners see IDLE before onError.
        stop();
        for (Listener listener : listeners) {
            listener.onError(e);
        }
    }

    private void notifyState() {
        // Repeats are dropped: READY reported twice with the same flag reaches listeners once.
        if (state == reportedState && playWhenReady == reportedPlayWhenReady) {
            return;
        }
        reportedState = state;
        reportedPlayWhenReady = playWhenReady;
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(state, playWhenReady);
        }
    }
}
