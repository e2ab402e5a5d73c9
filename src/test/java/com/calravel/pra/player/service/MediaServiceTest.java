package com.calravel.pra.player.service;

import static org.junit.Assert.assertEquals;

import com.calravel.App;
import com.calravel.HostAudio;
import com.calravel.MediaHost;
import com.calravel.pra.player.Player;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A car connects to the older (pra) service: on-demand programs and segments, play by search, metadata from the player. */
@RunWith(RobolectricTestRunner.class)
public class MediaServiceTest {
    @After
    public void tearDown() {
        App.getAudioService().stop();
    }

    @Test
    public void onDemandTreeAndSearch() throws Exception {
        HostAudio.addMp3Decoder();
        MediaHost host = new MediaHost(MediaService.class);
        assertEquals("[Take Care, All Things Considered, Morning Edition]",
                MediaHost.titles(host.children("pma://media.service/browser/root/ondemand/1")));

        host.transport("playFromSearch", "headlines", MediaHost.extras());
        Player player = App.getAudioService();
        MediaHost.idleUntil(player::isPlaying);
        assertEquals(7001, (int) player.getSegment().getId());
        assertEquals("Morning Edition: headlines", String.valueOf(host.metadata().getDescription().getTitle()));
    }
}
