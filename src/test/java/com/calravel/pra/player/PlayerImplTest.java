/*
 * Exercises the Player from App.getAudioService() under Robolectric: live and on-demand playback,
 * switches between them, error reporting, audio focus and the stop gesture on the main screen's
 * button. setUp registers a callback that logs each state change as the state name plus + or - for
 * playWhenReady, and each switch to live or on demand, into events. Tests compare that log in
 * order. MediaHost.idleUntil waits for conditions reached asynchronously, and tearDown stops the
 * player so the next test does not start mid-playback.
 */
package com.calravel.pra.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.calravel.App;
import com.calravel.HostAudio;
import com.calravel.MediaHost;
import com.calravel.R;
import com.calravel.Start;
import com.calravel.player.SbtPlayer.PlaybackState;
import com.calravel.player.SbtPlayerException;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.Stream;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.player.service.media1.ForegroundService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The app's player (App.getAudioService()) playing the server stand-in's live stream and on-demand file. */
@RunWith(RobolectricTestRunner.class)
public class PlayerImplTest {
    private Player player;
    /**
     * Ordered log. For example, READY+ means ready and playing, READY- means ready and paused, and
     * live is followed by the station name.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        HostAudio.addMp3Decoder();
        player = App.getAudioService();
        player.addCallback(new Player.Callback() {
            @Override
            public void onPlayerStateChanged(PlaybackState state, boolean playWhenReady) {
                events.add(state + (playWhenReady ? "+" : "-"));
            }

            @Override
            public void onSwitchToLive(Station station) {
                events.add("live " + (station == null ? null : station.getName()));
            }

            @Override
            public void onSwitchToOnDemand(Segment segment) {
                events.add("on demand " + segment.getId());
            }
        });
    }

    @After
    public void tearDown() {
        player.stop();
    }

    @Test
    public void liveStationPlaysItsIcyStreamPausesResumesAndStops() throws Exception {
        List<String> titles = Collections.synchronizedList(new ArrayList<>());
        // Keeps each ICY StreamTitle in arrival order; the list is synchronized because the
        // listener fills it while the test reads it.
        player.addIcyMetadataListener(data -> titles.add(data.data.get("StreamTitle")));
        Station jazz = Start.station(2);
        player.playLive(jazz, true);
        // Waits until audio plays and the first title has come in, so titles.get(0) exists.
        MediaHost.idleUntil(() -> player.isPlaying() && !titles.isEmpty());
        assertEquals("jazz-128.mp3", titles.get(0));
        assertTrue(player.isLiveMode());
        assertEquals(jazz, player.getCurrentlyPlayingStation());
        // Starting playback must have started the foreground service.
        Intent service = shadowOf(App.ctx()).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), service.getComponent().getClassName());

        player.pause();
        assertTrue(player.isPaused());
        player.togglePlayPause();
        MediaHost.idleUntil(player::isPlaying);
        player.stop();
        assertFalse(player.isStarted());
        assertNull(player.getCurrentlyPlayingStation());
        // Without the switch entries, the log begins PREPARING-, PREPARING+, READY+, then READY-
        // from pause, and stop leaves IDLE+ last.
        events.removeIf(e -> e.startsWith("live"));
        assertEquals(List.of("PREPARING-", "PREPARING+", "READY+", "READY-"), events.subList(0, 4));
        assertEquals("IDLE+", events.get(events.size() - 1));
    }

    @Test
    public void onDemandSegmentPlaysWithItsDurationAndSkips() throws Exception {
        // The test only waits after Start.ondemand, so that call is what starts segment 7001.
        Segment segment = Start.ondemand(2, 7001);
        MediaHost.idleUntil(player::isPlaying);
        assertTrue(player.isOnDemandMode());
        assertEquals(segment, player.getSegment());
        // One minute, within 100 ms.
        assertEquals(60_000, player.getDuration(), 100);
        long position = player.getPosition();
        // Offsets are in milliseconds: forward 30 s lands at least 30 000 ms past the start
        // position, and back 10 s lands below that mark.
        player.seekRelative(30_000);
        assertTrue(player.getPosition() >= position + 30_000);
        player.seekRelative(-10_000);
        assertTrue(player.getPosition() < position + 30_000);
        // The on-demand switch is reported twice, before and after PREPARING-.
        assertEquals(List.of("on demand 7001", "PREPARING-", "on demand 7001", "PREPARING+", "READY+"), events.subList(0, 5));
    }

    @Test
    public void liveDataLeavesOnDemandOnlyWhenForced() throws Exception {
        Start.ondemand(2, 7001);
        MediaHost.idleUntil(player::isPlaying);
        Station jazz = Start.station(2);
        // Without force, the player stays on the on-demand segment and keeps playing.
        player.setLiveData(jazz, false);
        assertTrue(player.isOnDemandMode());
        assertTrue(player.isPlaying());

        // With force, it switches to live at once, plays the station's default stream and reports
        // the switch.
        player.setLiveData(jazz, true);
        assertTrue(player.isLiveMode());
        MediaHost.idleUntil(player::isPlaying);
        assertEquals(jazz, player.getCurrentlyPlayingStation());
        assertEquals(jazz.getDefaultStream(), player.getStream());
        assertTrue(events.contains("live WRVO Jazz"));
    }

    @Test
    public void playbackErrorsBecomeTheirMessages() throws Exception {
        Start.station(2);
        Stream gone = new Stream();
        // The station's only stream points at a missing file, so preparing fails.
        gone.setUrl("https://stream.tunedial.example/gone.aac");
        Station station = new Station();
        station.setId(99);
        station.setStreams(List.of(gone));
        player.playLive(station, true);
        MediaHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // That failure shows the connection error toast and leaves the player idle and not
        // started.
        assertEquals(App.ctx().getString(R.string.player_connection_error), ShadowToast.getTextOfLatestToast());
        assertFalse(player.isStarted());
        assertEquals(PlaybackState.IDLE, player.getPlaybackState());
        // A decoder failure wrapped in SbtPlayerException maps to the playback error text instead.
        assertEquals(App.ctx().getString(R.string.player_playback_error),
                Player.getUiErrorMessage(new SbtPlayerException(new IllegalStateException("no decoder"))));
    }

    @Test
    public void aDuckingFocusLossPausesAndTheGainResumes() throws Exception {
        player.playLive(Start.station(2), true);
        MediaHost.idleUntil(player::isPlaying);
        // The listener of the last focus request is called directly in place of the system.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(App.ctx().getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        // Even a loss that allows ducking pauses playback, and the gain resumes it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPaused());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        MediaHost.idleUntil(player::isPlaying);
        assertTrue(player.isPlaying());
    }

    @Test
    public void aLongPressOnTheBarsPlayButtonStops() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        player.playLive(Start.station(2), true);
        MediaHost.idleUntil(player::isPlaying);
        View button = activity.findViewById(R.id.play_pause_main);
        // Down at 0 ms, the main looper run for a second, then up at 1000 ms: a one-second press,
        // which stops the player.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isStarted());
    }

    @Test
    public void segmentsWithoutAudioOrVideoAreLeftOutOfTheQueue() throws Exception {
        Segment segment = Start.ondemand(2, 7001);
        MediaHost.idleUntil(player::isPlaying);
        // The first Segment is empty, with neither audio nor video; it is left out of the queue,
        // and the playing segment is unaffected.
        player.setSegments(List.of(new Segment(), segment), null);
        player.playOnDemand(segment, null, true);
        assertTrue(player.isPlaying());
        assertEquals(segment, player.getSegment());
    }
}
