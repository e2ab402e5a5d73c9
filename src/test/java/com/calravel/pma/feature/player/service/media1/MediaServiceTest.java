package com.calravel.pma.feature.player.service.media1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.media.session.PlaybackStateCompat;

import com.calravel.App;
import com.calravel.HostAudio;
import com.calravel.MediaHost;
import com.calravel.pra.player.Player;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A car connects to the media1 service: the browse tree, play by media id, the session following the player. */
@RunWith(RobolectricTestRunner.class)
public class MediaServiceTest {
    @After
    public void tearDown() {
        App.getAudioService().stop();
    }

    @Test
    public void browsePlayAndFollowThePlayer() throws Exception {
        HostAudio.addMp3Decoder();
        MediaHost host = new MediaHost(MediaService.class);
        assertEquals("[Live, On Demand]", MediaHost.titles(host.children(host.browser.getRoot())));
        String live = MediaHost.titles(host.children("pma://media.service/browser/root/live"));
        assertTrue(live, live.startsWith("[WRVO Public Media, WRVO News 2, ") && live.endsWith(", WRVO Jazz]"));

        host.transport("playFromMediaId", "pma://media.service/browser/root/live/2", MediaHost.extras());
        Player player = App.getAudioService();
        MediaHost.idleUntil(player::isPlaying);
        assertEquals("WRVO Jazz", player.getStation().getName());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, host.state().getState());
        assertNotNull("NotificationHelper's metadata reaches the one session", host.metadata());

        host.transport("pause");
        assertEquals(PlaybackStateCompat.STATE_PAUSED, host.state().getState());

        host.transport("playFromMediaId", "pma://media.service/browser/root/live/99", MediaHost.extras());
        MediaHost.idleUntil(() -> host.state().getState() == PlaybackStateCompat.STATE_ERROR);
        assertEquals(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, host.state().getErrorCode());
    }
}
