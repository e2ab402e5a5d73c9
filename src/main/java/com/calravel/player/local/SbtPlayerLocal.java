/*
 * Acts as a front player: it hands each item to a back-end SbtPlayerBase chosen by the kind of
 * item, and caches one back end per kind so that back ends are reused. This player keeps the whole
 * source and the item index, and each item is prepared on its back end as a one-item source. The
 * back end's READY, ENDED and errors come back through the Listener methods and drive this
 * player's own state. Play-when-ready, the ICY listener and the video container are forwarded to
 * the current back end.
 */
package com.calravel.player.local;

import android.content.Context;
import android.view.ViewGroup;

import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtMediaSources;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.player.base.SbtPlayerBase;
import com.calravel.player.stream.icy.IcyReader;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The player on this device. It plays each item of its media source on the back end for the
 * item (live audio: SbtPlayerExoAudioLive, a video of a URL that SbtPlayerYoutube reads a video id
 * from: SbtPlayerYoutube, others: SbtPlayerExo) and takes the back end's readiness, end and errors as its own.
 */
public class SbtPlayerLocal extends SbtPlayerBase implements SbtPlayer.Listener {

    /**
     * The key is SbtPlayerYoutube.class for YouTube videos and the ContentType otherwise, so
     * ITEM_VIDEO items with and without a video id get separate back ends.
     */
    private final Map<Object, SbtPlayerBase> players = new HashMap<>();
    private SbtPlayerBase player;
    private IcyReader.OnMetadataListener icyListener;
    private ViewGroup container;

    /** The back end playing the current item, null before the first item. */
    public SbtPlayer getPlayer() {
        return player;
    }

    @Override
    protected void onItemPrepared(int itemIndex, SbtMediaItem item, boolean isBasePlayer) {
        boolean youtube = item.getContentType() == SbtMediaSource.ContentType.ITEM_VIDEO && SbtPlayerYoutube.hasVideoId(item);
        Object kind = youtube ? SbtPlayerYoutube.class : item.getContentType();
        SbtPlayerBase next = players.get(kind);
        if (next == null) {
            next = youtube ? new SbtPlayerYoutube() : create(item.getContentType());
            // A new back end gets the current ICY listener and reports to this player. Later
            // listener changes reach it through setIcyMetaDataListener.
            next.setIcyMetaDataListener(icyListener);
            next.addPlayerListener(this);
            players.put(kind, next);
        }
        // Only on a switch of back end is the old one's view detached before the new one attaches
        // to the container.
        if (next != player) {
            if (player != null) {
                player.setVisualOutContainer(null);
            }
            player = next;
            player.setVisualOutContainer(container);
        }
        // The flag is set before prepare so the back end knows whether to play once ready. For
        // example, after setPlayWhenReady(false), the next item prepares paused.
        player.setPlayWhenReady(isPlayWhenReady());
        // With a one-item source, the back end reaches ENDED at the end of this item.
        // onPlayerStateChanged then calls reportEnded here, which picks this player's next item.
        player.prepare(SbtMediaSources.of(Collections.singletonList(item)));
    }

    private static SbtPlayerBase create(SbtMediaSource.ContentType contentType) {
        switch (contentType) {
            case ITEM_LIVE:
                return new SbtPlayerExoAudioLive();
            // ITEM_ON_DEMAND items, and ITEM_VIDEO items without a video id, fall to the ExoPlayer
            // back end.
            default:
                return new SbtPlayerExo();
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // The back end is told directly because doPlay and doPause here do nothing.
        super.setPlayWhenReady(playWhenReady);
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    /** The back end gets the flag in setPlayWhenReady. */
    @Override
    protected void doPlay() {}

    @Override
    protected void doPause() {}

    @Override
    protected void doStop() {
        // Stopping the back end moves it to IDLE, a state that onPlayerStateChanged ignores.
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void setIcyMetaDataListener(IcyReader.OnMetadataListener listener) {
        icyListener = listener;
        for (SbtPlayerBase p : players.values()) {
            p.setIcyMetaDataListener(listener);
        }
    }

    @Override
    protected void doInternalViewAttach(Context viewContext, ViewGroup nativeDependants) {
        container = nativeDependants;
        if (player != null) {
            player.setVisualOutContainer(nativeDependants);
        }
    }

    @Override
    protected void doInternalViewDetach(ViewGroup nativeDependants) {
        container = null;
        if (player != null) {
            player.setVisualOutContainer(null);
        }
    }

    /** Back end READY and ENDED become this player's; its PREPARING and IDLE come from this one. */
    @Override
    public void onPlayerStateChanged(PlaybackState state, boolean playWhenReady) {
        if (state == PlaybackState.READY) {
            if (playWhenReady) {
                // Copying the back end's flag into this player keeps the two in agreement once
                // READY.
                reportReadyAndPlaying();
            } else {
                reportReadyAndPaused();
            }
        } else if (state == PlaybackState.ENDED) {
            reportEnded();
        }
    }

    @Override
    public void onError(SbtPlayerException e) {
        // reportError stops this player, and with it the back end. It then passes the same
        // exception object on to this player's listeners.
        reportError(e);
    }

    @Override
    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public long getPosition() {
        return player == null ? 0 : player.getPosition();
    }

    @Override
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public long getBufferDuration() {
        return player == null ? 0 : player.getBufferDuration();
    }

    @Override
    public long getTimeToLive() {
        return player == null ? 0 : player.getTimeToLive();
    }

    @Override
    public int getLoadingPercentage() {
        return player == null ? 0 : player.getLoadingPercentage();
    }
}
