package com.calravel.pra.nowplaying.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calravel.App;
import com.calravel.model.Model;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.utils.PlaylistDatasource;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NpService as App creates it, on the feeds of the server stand-in (stubs/data/np.tunedial.example). */
@RunWith(RobolectricTestRunner.class)
public class NpServiceTest {

    private static Station station(int id) throws Exception {
        Model model = App.ctx().model();
        for (int i = 0; i < 100 && model.getStations().isEmpty(); i++) Thread.sleep(100);
        for (Station s : model.getStations()) if (s.getId() == id) return s;
        throw new AssertionError("no station " + id);
    }

    private static String song(int stationId) throws Exception {
        for (int i = 0; i < 100 && PlaylistDatasource.getMostRecentSong(stationId) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return PlaylistDatasource.getMostRecentSong(stationId).trackName;
    }

    private static String playing() {
        return App.ctx().nowPlaying().getPlayingSong().get().trackName;
    }

    @Test
    public void scheduledFeedsGiveTheSongOnNowAndFollowTheStationSwitch() throws Exception {
        NpService np = App.ctx().nowPlayingLiveData();
        int[] ids = {np.start(station(1)), np.start(station(5)), np.start(station(7))};
        assertTrue(Arrays.asList("Morning Mood", "Clair de lune", "The Moldau").contains(song(1)));   // snapshot XML
        assertTrue(Arrays.asList("Take Five", "So What", "Blue in Green").contains(song(5)));        // snapshot JSON
        assertTrue(Arrays.asList("Gymnopedie No. 1", "The Lark Ascending", "Canon in D").contains(song(7))); // NPR composer

        Model model = App.ctx().model();
        model.setLiveSelectedStation(station(4));
        int id = np.checkAndSwitch(station(4), NpService.NO_ID);
        assertEquals(id, np.checkAndSwitch(station(4), id));
        assertEquals("Spring", song(4));                                                               // daily XML
        assertEquals("Spring", playing());
        model.setLiveSelectedStation(station(6));
        int other = np.checkAndSwitch(station(6), id);
        assertNotEquals(id, other);
        assertEquals("Both Sides Now", song(6));                                                       // daily JSON
        assertEquals("Both Sides Now", playing());
        for (int i : ids) np.stop(i);
        np.stop(other);
    }
}
