/*
 * Runs NpService as the app creates it, on the feeds it fetches, and checks the song it reports
 * for each station. song() polls PlaylistDatasource and idles the main looper between tries,
 * because feeds arrive asynchronously. playing() reads the song the app's now-playing state
 * reports. The first test covers scheduled feeds in several formats and the switch between
 * selected stations. The second covers a stream that announces its song while playing, with
 * RxJava's computation scheduler replaced by a TestScheduler so the expiry threshold can be passed
 * at once.
 */
package com.calravel.pra.nowplaying.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calravel.App;
import com.calravel.HostAudio;
import com.calravel.MediaHost;
import com.calravel.Start;
import com.calravel.model.Model;
import com.calravel.player.SbtPlayer;
import com.calravel.pra.player.Player;
import com.calravel.utils.PlaylistDatasource;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NpService as App creates it, on the feeds of the server stand-in (stubs/data/np.tunedial.example). */
@RunWith(RobolectricTestRunner.class)
public class NpServiceTest {

    /**
     * Polls up to 200 times, each with 20 ms of real sleep and 20 ms of looper time, about four
     * seconds in all. If no song has arrived, the final line throws a NullPointerException, which
     * fails the test.
     */
    private static String song(int stationId) throws Exception {
        for (int i = 0; i < 200 && PlaylistDatasource.getMostRecentSong(stationId) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return PlaylistDatasource.getMostRecentSong(stationId).trackName;
    }

    private static String playing() {
        return App.ctx().nowPlaying().getPlayingSong().get().trackName;
    }

    @Test
    public void scheduledFeedsGiveTheSongOnNowAndFollowTheStationSwitch() throws Exception {
        NpService np = App.ctx().nowPlayingLiveData();
        // Each start's id is kept so every started feed is stopped at the end. Only membership in
        // a known set is asserted, because which song of a schedule is on depends on when the test
        // runs.
        int[] ids = {np.start(Start.station(1)), np.start(Start.station(5)), np.start(Start.station(7))};
        assertTrue(Arrays.asList("Morning Mood", "Clair de lune", "The Moldau").contains(song(1)));   // snapshot XML
        assertTrue(Arrays.asList("Take Five", "So What", "Blue in Green").contains(song(5)));        // snapshot JSON
        assertTrue(Arrays.asList("Gymnopedie No. 1", "The Lark Ascending", "Canon in D").contains(song(7))); // NPR composer

        Model model = App.ctx().model();
        model.setLiveSelectedStation(Start.station(4));
        // NO_ID asks for a new feed. Passing back the id for the same station returns it
        // unchanged, while a different station gets a new id.
        int id = np.checkAndSwitch(Start.station(4), NpService.NO_ID);
        assertEquals(id, np.checkAndSwitch(Start.station(4), id));
        assertEquals("Spring", song(4));                                                               // daily XML
        assertEquals("Spring", playing());
        // The selected station is changed before the switch, so playing() follows it.
        model.setLiveSelectedStation(Start.station(6));
        int other = np.checkAndSwitch(Start.station(6), id);
        assertNotEquals(id, other);
        assertEquals("Both Sides Now", song(6));                                                       // daily JSON
        assertEquals("Both Sides Now", playing());
        for (int i : ids) np.stop(i);
        np.stop(other);
    }

    @Test
    public void anIcyStationGivesTheSongItsStreamAnnouncesWhilePlaying() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Set before playback, so work the player schedules on the computation scheduler runs on
        // the test clock. The reset at the end removes the global handler again.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        HostAudio.addMp3Decoder();
        Player player = App.getAudioService();
        player.playLive(Start.station(2), true);
        // The song title reported for this stream is the stream's own file name.
        assertEquals("jazz-128.mp3", song(2));
        assertEquals("jazz-128.mp3", App.ctx().nowPlaying().getPlayingSong().get().trackName);
        // a pause shorter than the expiration threshold keeps the song
        player.pause();
        MediaHost.idleUntil(player::isPaused);
        player.resume();
        MediaHost.idleUntil(() -> player.getPlaybackState() == SbtPlayer.PlaybackState.READY && player.isPlayWhenReady());
        // The clock is moved one minute past THRESHOLD only after resume, and the song stays, so
        // the song does not expire once playback has resumed.
        clock.advanceTimeBy(NpService.THRESHOLD.get().toMinutes() + 1, TimeUnit.MINUTES);
        assertEquals("jazz-128.mp3", PlaylistDatasource.getMostRecentSong(2).trackName);
        player.stop();
        RxJavaPlugins.reset();
    }
}
