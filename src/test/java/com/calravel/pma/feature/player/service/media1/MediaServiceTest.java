/*
 * Connects a MediaHost browser to each of three media service classes over the one app-wide
 * Player, then checks the browse tree titles, the transport commands, and the playback state and
 * metadata the session reports. All tests share the player from App.getAudioService(). setUp
 * registers an mp3 decoder before any playback, and tearDown stops the player so its state does
 * not carry into the next test. Playback starts asynchronously, so each check after a play command
 * first waits with MediaHost.idleUntil. Pause is asserted directly after its command.
 */
package com.calravel.pma.feature.player.service.media1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.calravel.App;
import com.calravel.HostAudio;
import com.calravel.MediaHost;
import com.calravel.pra.player.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A car connects to each media service (media1, media3, the older pra one): the one browse tree, play, the session following the player. */
@RunWith(RobolectricTestRunner.class)
public class MediaServiceTest {
    /**
     * Shared with the services under test; the assertions read the station and segment from it,
     * not only from the session.
     */
    private final Player player = App.getAudioService();

    @Before
    public void setUp() {
        HostAudio.addMp3Decoder();
    }

    @After
    public void tearDown() {
        player.stop();
    }

    @Test
    public void browsePlayAndFollowThePlayer() throws Exception {
        MediaHost host = new MediaHost(MediaService.class);
        // The root's children are the two top-level nodes, in this order.
        assertEquals("[Live, On Demand]", MediaHost.titles(host.children(host.browser.getRoot())));
        String live = MediaHost.titles(host.children("pma://media.service/browser/root/live"));
        // Only the two ends of the live list are fixed, so stations between them may change
        // without breaking the test. The list itself is the failure message.
        assertTrue(live, live.startsWith("[WRVO Public Media, WRVO News 2, ") && live.endsWith(", WRVO Jazz]"));

        host.transport("playFromMediaId", "pma://media.service/browser/root/live/2", MediaHost.extras());
        MediaHost.idleUntil(player::isPlaying);
        assertEquals("WRVO Jazz", player.getStation().getName());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, host.state().getState());
        // The metadata is only checked for presence here; the media3 test below compares its
        // title.
        assertNotNull("NotificationHelper's metadata reaches the one session", host.metadata());

        host.transport("pause");
        // No wait is needed: the paused state is already in the session by the time transport
        // returns.
        assertEquals(PlaybackStateCompat.STATE_PAUSED, host.state().getState());

        // An id under the live node that names no station gives STATE_ERROR with the unknown-error
        // code instead of throwing. The state is polled because the failure arrives
        // asynchronously.
        host.transport("playFromMediaId", "pma://media.service/browser/root/live/99", MediaHost.extras());
        MediaHost.idleUntil(() -> host.state().getState() == PlaybackStateCompat.STATE_ERROR);
        assertEquals(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, host.state().getErrorCode());
    }

    /** An older controller's prepare by media id (the compat custom action) without extras: not supported, no crash. */
    @Test
    public void prepareByMediaIdWithoutExtras() throws Exception {
        MediaHost host = new MediaHost(MediaService.class);
        Bundle args = new Bundle();
        args.putString(MediaSessionCompat.ACTION_ARGUMENT_MEDIA_ID, "pma://media.service/browser/root/live/2");
        host.transport("customAction", MediaSessionCompat.ACTION_PREPARE_FROM_MEDIA_ID, args);
        // The code is read at once, so the refusal is already set when transport returns.
        assertEquals(PlaybackStateCompat.ERROR_CODE_NOT_SUPPORTED, host.state().getErrorCode());
    }

    /** The media3 service: its library session on the app's player. */
    @Test
    public void media3SessionFollowsTheAppsPlayer() throws Exception {
        MediaHost host = new MediaHost(com.calravel.pma.feature.player.service.media3.MediaService.class);
        assertEquals("[Live, On Demand]", MediaHost.titles(host.children(host.browser.getRoot())));

        host.transport("playFromMediaId", "pma://media.service/browser/root/live/2", MediaHost.extras());
        // The wait is on the session's state, not on player.isPlaying, so it also shows that the
        // media3 session follows the app's player. The title is then read from the session
        // metadata, not from the player.
        MediaHost.idleUntil(() -> host.state().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals("WRVO Jazz", player.getStation().getName());
        assertEquals("WRVO Jazz", String.valueOf(host.metadata().getDescription().getTitle()));

        host.transport("pause");
        assertEquals(PlaybackStateCompat.STATE_PAUSED, host.state().getState());
    }

    /** The older (pra) service: on-demand programs and segments, play by search, metadata from the player. */
    @Test
    public void praOnDemandTreeAndSearch() throws Exception {
        MediaHost host = new MediaHost(com.calravel.pra.player.service.MediaService.class);
        // The ondemand node with id 1 lists its programs' titles in this order.
        assertEquals("[Take Care, All Things Considered, Morning Edition]",
                MediaHost.titles(host.children("pma://media.service/browser/root/ondemand/1")));

        // A search for one word leads to segment 7001, and the metadata title joins the program
        // and segment titles with a colon.
        host.transport("playFromSearch", "headlines", MediaHost.extras());
        MediaHost.idleUntil(player::isPlaying);
        assertEquals(7001, (int) player.getSegment().getId());
        assertEquals("Morning Edition: headlines", String.valueOf(host.metadata().getDescription().getTitle()));
    }
}
