/*
 * Receives transport commands from MediaSessionCompat controllers and forwards them to the Player,
 * or to MediaUriDispatcher for play-by-id and play-by-search requests. Prepare requests and
 * play-from-URI are refused by publishing an error state with ERROR_CODE_NOT_SUPPORTED. Dispatcher
 * failures publish ERROR_CODE_UNKNOWN_ERROR instead. Both error states are built through
 * PlayerCallback.stateBuilder, so they still list the current actions and custom seek buttons.
 */
package com.calravel.pma.feature.player.service.media1

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import com.google.common.base.MoreObjects
import com.calravel.pra.player.Player
import com.calravel.pma.feature.player.service.dispatcher.MediaUriDispatcher

/**
 * API surface implementation of [MediaSessionCompat.Callback]
 *
 * @see Player
 *
 * @see MediaUriDispatcher
 */
@Deprecated(message = "Will be replaced by androidx.media3 implementation")
@Suppress("SpellCheckingInspection")
class SessionCallback(
    private val player: Player,
    private val uriResolver: MediaUriDispatcher,
    private val session: MediaSessionCompat
) : MediaSessionCompat.Callback() {

    companion object {
        private const val TAG = "SessionCallback"
    }

    override fun onPrepare() = setStateErrorNotSupported()

    override fun onPlay() {
        player.playOrResume()
    }

    override fun onPause() {
        player.pause()
    }

    override fun onStop() {
        // While a remote session is enabled, stop requests from this session are dropped and the
        // player keeps running.
        if (player.isRemoteSessionEnabled) return
        player.stop()
    }

    override fun onSeekTo(pos: Long) {
        player.seekTo(pos)
    }

    override fun onFastForward() {
        // The custom fast-forward button also reaches this method through onCustomAction, so both
        // paths use the same fixed step.
        player.seekRelative(30_000)
    }

    override fun onRewind() {
        // The negative offset steps backwards; the custom rewind button lands here too.
        player.seekRelative(-10_000)
    }

    override fun onSkipToNext() {
        player.skipToNext()
    }

    override fun onSkipToPrevious() {
        player.skipToPrevious()
    }

    override fun onCustomAction(action: String, extras: Bundle?) {
        // Only the two action strings defined in PlayerCallback are handled; any other action, and
        // all extras, are ignored.
        when (action) {
            PlayerCallback.CUSTOM_ACTION_REWIND -> onRewind()
            PlayerCallback.CUSTOM_ACTION_FF -> onFastForward()
        }
    }

    override fun onPrepareFromMediaId(mediaId: String, extras: Bundle?) = setStateErrorNotSupported()

    override fun onPrepareFromSearch(query: String, extras: Bundle?) = setStateErrorNotSupported()

    override fun onPrepareFromUri(uri: Uri, extras: Bundle?) = setStateErrorNotSupported()

    /**
     * The lambda receives the Throwable from requestPlaybackForId, logs it with the id and extras,
     * then publishes an unknown-error state.
     */
    override fun onPlayFromMediaId(mediaId: String, extras: Bundle?) =
        uriResolver.requestPlaybackForId(mediaId) {
            Log.e(
                TAG,
                "onPlayFromMediaId(mediaId = [" + mediaId + "],extras = [" + extras + "])",
                it
            )
            setStateErrorUnknown()
        }

    override fun onPlayFromSearch(query: String, extras: Bundle?) =
        uriResolver.requestPlaybackForSearch(query) {
            // Only the extras are logged here, not the query.
            Log.e(TAG, "onPlayFromSearch(extras = [$extras])", it)
            setStateErrorUnknown()
        }

    override fun onPlayFromUri(uri: Uri, extras: Bundle?) = setStateErrorNotSupported()

    override fun toString(): String {
        // The identity hash in hex tells instances apart when their fields print the same.
        return MoreObjects.toStringHelper(this)
            .add("@", Integer.toHexString(hashCode()))
            .add("player", player)
            .add("uriResolver", uriResolver)
            .add("session", session).toString()
    }

    private fun setStateErrorNotSupported() = session.setPlaybackState(createErrorNotSupported())

    private fun setStateErrorUnknown() = session.setPlaybackState(createErrorUnknown())

    private fun createErrorNotSupported(): PlaybackStateCompat {
        // Error states report position 0, unlike PlayerCallback.onError, which passes the player's
        // current position.
        return PlayerCallback.stateBuilder(PlaybackStateCompat.STATE_ERROR, 0)
            .setErrorMessage(PlaybackStateCompat.ERROR_CODE_NOT_SUPPORTED, null).build()
    }

    private fun createErrorUnknown(): PlaybackStateCompat {
        return PlayerCallback.stateBuilder(PlaybackStateCompat.STATE_ERROR, 0)
            .setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, null).build()
    }
}
