/*
 * Mirrors the state of a Player into a MediaSessionCompat, so that media controls read the same
 * status the player has. State changes and errors arrive through Player.Callback. Each one is
 * turned into a fresh PlaybackStateCompat by stateBuilder, with the position taken from the player
 * except in live mode. stateBuilder is public and static, so other code can build states with it
 * too, and it reads live mode from App's audio service at build time. SessionCallback matches
 * incoming custom actions against the two action strings declared here.
 */
package com.calravel.pra.player.service.session;

import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.calravel.App;
import com.calravel.R;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.pra.player.Player;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.pma.common.rbm.entity.Station;

/**
 * Responsible for accepting player state changes and synchronizing local media session's state
 */
public class PlayerCallback implements Player.Callback {

    /**
     * These identifiers are published as custom actions in every built state, and SessionCallback
     * compares incoming actions with them, so a change here must be matched there.
     */
    public static final String ACTION_REWIND = "action_rewind";
    public static final String ACTION_FF = "action_ff";

    private final MediaSessionCompat session;
    private final Player player;

    public PlayerCallback(MediaSessionCompat session, Player player) {
        this.session = session;
        this.player = player;
    }

    /**
     * Updates session's PlaybackState when player state changes
     *
     * @param playbackState - player's PlaybackState
     * @param playWhenReady - indicates that we should start playing immediately
     */
    @Override
    public void onPlayerStateChanged(SbtPlayer.PlaybackState playbackState, boolean playWhenReady) {
        // Example: READY with playWhenReady false becomes STATE_PAUSED.
        int playbackStateCompat = from(playbackState, playWhenReady);
        // The whole state is rebuilt on each change, so the allowed actions and live-mode skip
        // buttons are refreshed every time.
        session.setPlaybackState(stateBuilder(playbackStateCompat, position()).build());
    }

    @Override
    public void onPrerollStarted() {
    }

    @Override
    public void onSwitchToLive(Station station) {
    }

    @Override
    public void onSwitchToOnDemand(Segment segment) {
    }

    @Override
    public void onError(SbtPlayerException e) {
        // Every exception is reported under the generic unknown-error code, with a user-facing
        // message from Player.getUiErrorMessage, and the current position is kept.
        session.setPlaybackState(
            stateBuilder(PlaybackStateCompat.STATE_ERROR, position())
                .setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, Player.getUiErrorMessage(e))
                .build()
        );
    }

    private long position() {
        // A live stream has no meaningful offset, so the session gets PLAYBACK_POSITION_UNKNOWN
        // instead of the player's position.
        return player.isLiveMode()
            ? PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN
            : player.getPosition();
    }

    /**
     * ENDED and IDLE both become STOPPED, and READY splits on playWhenReady. Any state not listed
     * falls to STATE_NONE.
     */
    private static int from(SbtPlayer.PlaybackState playbackState, boolean playWhenReady) {
        switch (playbackState) {
            case ENDED:
            case IDLE: return PlaybackStateCompat.STATE_STOPPED;
            case PREPARING: return PlaybackStateCompat.STATE_BUFFERING;
            case READY: return playWhenReady
                ? PlaybackStateCompat.STATE_PLAYING
                : PlaybackStateCompat.STATE_PAUSED;
            default: return PlaybackStateCompat.STATE_NONE;
        }
    }

    /**
     * Builds a state with a fixed set of transport actions plus the rewind and fast-forward custom
     * actions. The caller supplies the state code and position and then calls build.
     */
    public static PlaybackStateCompat.Builder stateBuilder(int playbackState, long position) {
        long actions = PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_FAST_FORWARD
            | PlaybackStateCompat.ACTION_REWIND
            | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
            | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;

        // Skip next and previous are offered only outside live mode. Live mode is read from App's
        // audio service, not from the player this callback holds.
        if (!App.getAudioService().isLiveMode()) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        }

        // Speed is always 1f. The custom actions carry the labels and icons that media controls
        // display.
        return new PlaybackStateCompat.Builder()
            .addCustomAction(ACTION_REWIND, "Rewind", R.drawable.ic_action_rewind_new)
            .addCustomAction(ACTION_FF, "Fast Forward", R.drawable.ic_action_fast_forward_new)
            .setActions(actions)
            .setState(playbackState, position, 1f);
    }
}
