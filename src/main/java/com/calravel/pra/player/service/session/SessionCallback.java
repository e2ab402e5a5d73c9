/*
 * Turns media session commands into calls on a Player. Play-by-media-id and search requests go
 * instead to a MediaUriDispatcher. It works as the partner of PlayerCallback: that class
 * advertises the actions and custom action strings, and this one receives them. Prepare requests
 * and play-from-URI are accepted and do nothing.
 */
package com.calravel.pra.player.service.session;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.common.base.MoreObjects;
import com.calravel.pra.player.Player;
import com.calravel.pma.feature.player.service.dispatcher.MediaUriDispatcher;

/**
 * Receives media session callbacks, routes them to player
 */
public class SessionCallback extends MediaSessionCompat.Callback {
    private static final String TAG = "SessionCallback";

    private final Player player;
    private final MediaUriDispatcher uriResolver;

    public SessionCallback(Player player, MediaUriDispatcher uriResolver) {
        this.player = player;
        this.uriResolver = uriResolver;
    }

    @Override
    public void onPlay() {
        player.playOrResume();
    }

    @Override
    public void onPause() {
        player.pause();
    }

    @Override
    public void onStop() {
        // While the player reports a remote session enabled, a session stop request never reaches
        // the player.
        if (!player.isRemoteSessionEnabled()) {
            player.stop();
        }
    }

    @Override
    public void onSeekTo(long ms) {
        player.seekTo(ms);
    }

    @Override
    public void onFastForward() {
        // Moves 30 000 ms ahead of the current position. Rewind below moves 10 000 ms back.
        player.seekRelative(30_000L);
    }

    @Override
    public void onRewind() {
        player.seekRelative(-10_000L);
    }

    @Override
    public void onSkipToNext() {
        player.skipToNext();
    }

    @Override
    public void onSkipToPrevious() {
        player.skipToPrevious();
    }

    @Override
    public void onCustomAction(String action, Bundle extras) {
        // The custom rewind and fast-forward actions reuse the standard handlers, so both paths
        // seek by the same amounts. Unknown action strings are ignored.
        switch (action) {
            case PlayerCallback.ACTION_REWIND: onRewind(); break;
            case PlayerCallback.ACTION_FF: onFastForward(); break;
        }
    }

    @Override
    public void onPlayFromUri(Uri uri, Bundle extras) {
    }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {
        // Media-id and search requests don't touch the player directly. The dispatcher resolves
        // them into playback.
        uriResolver.requestPlaybackForId(mediaId);
    }

    @Override
    public void onPlayFromSearch(String query, Bundle extras) {
        uriResolver.requestPlaybackForSearch(query);
    }

    @Override
    public String toString() {
        // Includes the identity hash in hex, so separate instances wrapping the same player can be
        // told apart in logs.
        return MoreObjects.toStringHelper(this)
            .add("@", Integer.toHexString(hashCode()))
            .add("player", player)
            .toString();
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onPrepareFromMediaId(String mediaId, Bundle extras) {

    }

    @Override
    public void onPrepareFromSearch(String query, Bundle extras) {

    }

    @Override
    public void onPrepareFromUri(Uri uri, Bundle extras) {

    }
}
