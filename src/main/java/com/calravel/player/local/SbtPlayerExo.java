/*
 * Plays one on-demand item with ExoPlayer, building a fresh ExoPlayer each time an item is
 * prepared and releasing it on stop. ExoPlayer's READY and ENDED states and its errors go to the
 * base class as readiness, end and error reports. The position, duration and buffer queries read
 * the current ExoPlayer, or give 0 when there is none.
 */
package com.calravel.player.local;

import com.calravel.commons.connection.http.Httpx;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.calravel.commons.android.app.BaseApp;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.base.SbtPlayerBase;

/** On-demand player: ExoPlayer plays the item's URL, with position, duration and seeking. */
public class SbtPlayerExo extends SbtPlayerBase implements Player.EventListener {

    private SimpleExoPlayer mPlayer;

    @Override
    protected void onItemPrepared(int itemIndex, SbtMediaItem item, boolean isBasePlayer) {
        // A new instance is built for each item. Before preparing, the base's prepare and
        // seekToItem call doStop, which releases the previous instance.
        mPlayer = new SimpleExoPlayer.Builder(BaseApp.getInstance()).build();
        mPlayer.addListener(this);
        // The prepared URI from getUri goes through Httpx.local before ExoPlayer opens it.
        mPlayer.setMediaItem(MediaItem.fromUri(Httpx.local(item.getUri().toString())));
        // This is set before prepare, so a player told to pause before preparing stays paused once
        // READY.
        mPlayer.setPlayWhenReady(isPlayWhenReady());
        mPlayer.prepare();
    }

    @Override
    protected void doPlay() {
        mPlayer.setPlayWhenReady(true);
    }

    @Override
    protected void doPause() {
        mPlayer.setPlayWhenReady(false);
    }

    @Override
    protected void doStop() {
        // The null check covers a stop that comes before any item, or a second stop in a row.
        if (mPlayer != null) {
            mPlayer.removeListener(this);
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Other ExoPlayer states are ignored, so the base state stays as it was. A report of ENDED
        // lets the base move on to a next item if there is one.
        if (state == Player.STATE_READY) {
            reportReady();
        } else if (state == Player.STATE_ENDED) {
            reportEnded();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        reportError(e);
    }

    @Override
    public void seekTo(long position) {
        if (mPlayer != null) {
            // Negative positions clamp to 0. Without a player, the seek is dropped.
            mPlayer.seekTo(Math.max(0, position));
        }
    }

    @Override
    public long getPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    /** 0 while unknown. */
    @Override
    public long getDuration() {
        long duration = mPlayer == null ? C.TIME_UNSET : mPlayer.getDuration();
        // ExoPlayer gives C.TIME_UNSET, a negative sentinel, while the duration is unknown. It is
        // mapped to 0.
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    @Override
    public long getBufferDuration() {
        return mPlayer == null ? 0 : mPlayer.getBufferedPosition();
    }

    /** On demand has no live edge. */
    @Override
    public long getTimeToLive() {
        return 0;
    }

    @Override
    public int getLoadingPercentage() {
        return mPlayer == null ? 0 : mPlayer.getBufferedPercentage();
    }
}
