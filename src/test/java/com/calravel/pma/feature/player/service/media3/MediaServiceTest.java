package com.calravel.pma.feature.player.service.media3;

import static org.junit.Assert.assertEquals;

import android.support.v4.media.session.PlaybackStateCompat;

import com.calravel.App;
import com.calravel.HostAudio;
import com.calravel.MediaHost;
import com.calravel.pra.player.Player;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A car connects to the media3 service: its library session on the app's player, the one browse tree. */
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

        host.transport("playFromMediaId", "pma://media.service/browser/root/live/2", MediaHost.extras());
        Player player = App.getAudioService();
        MediaHost.idleUntil(() -> host.state().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals("WRVO Jazz", player.getStation().getName());
        assertEquals("WRVO Jazz", String.valueOf(host.metadata().getDescription().getTitle()));

        host.transport("pause");
        assertEquals(PlaybackStateCompat.STATE_PAUSED, host.state().getState());
    }
}
