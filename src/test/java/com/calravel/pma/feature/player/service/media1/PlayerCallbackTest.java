/*
 * Feeds player state changes and errors straight into a PlayerCallback bound to a fresh
 * MediaSessionCompat, then reads the controller's PlaybackStateCompat back. The live helper sets
 * live data on the shared app player, and the stream URL given there decides which actions are
 * offered. stateAfter reports one change and reads the resulting state, so each check sees only
 * the latest update.
 */
package com.calravel.pma.feature.player.service.media1;

import static org.junit.Assert.assertEquals;

import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.calravel.App;
import com.calravel.player.SbtPlayer.PlaybackState;
import com.calravel.player.SbtPlayerException;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.Stream;
import com.calravel.pra.player.Player;

import java.io.IOException;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The session's playback state from the player's: live or on demand, HLS, errors. */
@RunWith(RobolectricTestRunner.class)
public class PlayerCallbackTest {
    private final Player player = App.getAudioService();
    private final MediaSessionCompat session = new MediaSessionCompat(App.ctx(), "test");
    /**
     * It reads live data from the same player the live helper writes, so whatever was set before a
     * callback is what that callback reflects.
     */
    private final PlayerCallback callback = new PlayerCallback(session, player);

    private PlaybackStateCompat stateAfter(PlaybackState state, boolean playWhenReady) {
        callback.onPlayerStateChanged(state, playWhenReady);
        return session.getController().getPlaybackState();
    }

    /**
     * Only the stream URL varies between cases; its ending decides whether the stream counts as
     * HLS.
     */
    private void live(String url) {
        Station station = new Station();
        station.setId(5);
        Stream stream = new Stream();
        stream.setUrl(url);
        station.setStreams(Collections.singletonList(stream));
        player.setLiveData(station, true);
    }

    @Test
    public void liveSeeksUnlessHls() {
        live("https://stream.tunedial.example/live.mp3");
        PlaybackStateCompat state = stateAfter(PlaybackState.READY, true);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state.getState());
        // A live position is unknown even while playing. Rewind is offered and skip to next is
        // not, and two custom actions are added.
        assertEquals(PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, state.getPosition());
        assertEquals(PlaybackStateCompat.ACTION_REWIND, state.getActions() & PlaybackStateCompat.ACTION_REWIND);
        assertEquals(0, state.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT);
        assertEquals(2, state.getCustomActions().size());

        // An .m3u8 URL marks the stream as HLS: rewind and fast forward drop out and no custom
        // actions remain. IDLE with playWhenReady false maps to STATE_PAUSED.
        live("https://stream.tunedial.example/live/index.m3u8");
        state = stateAfter(PlaybackState.IDLE, false);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state.getState());
        assertEquals(0, state.getActions() & (PlaybackStateCompat.ACTION_REWIND | PlaybackStateCompat.ACTION_FAST_FORWARD));
        assertEquals(0, state.getCustomActions().size());
    }

    @Test
    public void errorsCarryThePlayersMessage() {
        live("https://stream.tunedial.example/live.mp3");
        callback.onError(new SbtPlayerException(new IOException("no network")));
        PlaybackStateCompat state = session.getController().getPlaybackState();
        assertEquals(PlaybackStateCompat.STATE_ERROR, state.getState());
        // The expected text is the player's UI message for an IOException with no message, so the
        // session's message follows the exception's type, not the "no network" text.
        assertEquals(Player.getUiErrorMessage(new SbtPlayerException(new IOException())), String.valueOf(state.getErrorMessage()));
    }
}
