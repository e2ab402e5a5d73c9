package com.calravel.player.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.calravel.player.SbtMediaInfo;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtMediaSources;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayer.PlaybackState;
import com.calravel.player.SbtPlayers;
import com.calravel.HostAudio;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** SbtPlayerLocal as the app creates it, playing streams served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class SbtPlayerLocalTest {
    private static final int META_INT = 4096;
    /** An MPEG-1 Layer III frame, 128 kbit/s, 44.1 kHz, silent. */
    private static final byte[] FRAME = new byte[417];

    private HttpServer server;
    private final SbtPlayerLocal player = SbtPlayers.create();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        FRAME[0] = (byte) 0xFF; FRAME[1] = (byte) 0xFB; FRAME[2] = (byte) 0x90;
        HostAudio.addMp3Decoder();

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/live", ex -> {
            ex.getResponseHeaders().add("icy-metaint", String.valueOf(META_INT));
            ex.getResponseHeaders().add("icy-br", "128");
            ex.sendResponseHeaders(200, 0);
            byte[] meta = "StreamTitle='Artist - Song';".getBytes(StandardCharsets.UTF_8);
            byte[] audio = new byte[META_INT];
            try (OutputStream out = ex.getResponseBody()) {
                for (long pos = 0; ; ) {
                    for (int i = 0; i < META_INT; i++, pos++) {
                        audio[i] = FRAME[(int) (pos % FRAME.length)];
                    }
                    out.write(audio);
                    out.write(2);
                    out.write(Arrays.copyOf(meta, 32));
                    // a burst of 3 s of audio, then 128 kbit/s as a live server sends it
                    Thread.sleep(pos < 48_000 ? 0 : META_INT * 1000L / 16_000);
                }
            } catch (IOException | InterruptedException closed) {
            }
        });
        server.createContext("/file.mp3", ex -> {
            ex.sendResponseHeaders(200, FRAME.length * 400L);
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = 0; i < 400; i++) {
                    out.write(FRAME);
                }
            }
        });
        server.start();
        player.addPlayerListener(new SbtPlayer.Listener() {
            @Override
            public void onPlayerStateChanged(PlaybackState state, boolean playWhenReady) {
                events.add(state + (playWhenReady ? "+" : "-"));
            }
        });
    }

    @After
    public void tearDown() {
        player.stop();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private SbtMediaSource source(String path, SbtMediaSource.ContentType type) {
        return SbtMediaSources.of(Collections.singletonList(
                SbtMediaItem.item(Uri.parse(url(path)), type, new SbtMediaInfo().title(path))));
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    @Test
    public void onDemandFilePlaysSeeksAndEnds() throws Exception {
        player.prepare(source("/file.mp3", SbtMediaSource.ContentType.ITEM_ON_DEMAND));
        player.setPlayWhenReady(true);
        assertTrue(player.getPlayer() instanceof SbtPlayerExo);
        idleUntil(player::isPlaying);
        assertEquals(10_400, player.getDuration(), 100);
        player.seekTo(9_000);
        assertTrue(player.getPosition() >= 9_000);
        idleUntil(() -> player.getPlaybackState() == PlaybackState.ENDED);
        assertEquals(Arrays.asList("PREPARING-", "PREPARING+", "READY+", "ENDED+"), events);
    }

    @Test
    public void prerollItemThenLiveItemSwitchesBackEnd() throws Exception {
        SbtMediaItem ad = SbtMediaItem.item(Uri.parse(url("/file.mp3")), SbtMediaSource.ContentType.ITEM_ON_DEMAND, new SbtMediaInfo());
        SbtMediaItem live = SbtMediaItem.item(Uri.parse(url("/live")), SbtMediaSource.ContentType.ITEM_LIVE, new SbtMediaInfo());
        List<SbtMediaItem> transitions = new ArrayList<>();
        player.addPlayerListener(new SbtPlayer.Listener() {
            @Override
            public void onItemTransition(SbtMediaSource mediaSource, SbtMediaItem mediaItem, int index) {
                transitions.add(mediaItem);
            }
        });
        player.prepare(SbtMediaSources.of(Arrays.asList(ad, live)));
        player.setPlayWhenReady(true);
        idleUntil(player::isPlaying);
        player.seekTo(10_000);
        idleUntil(() -> player.getCurrentItemIndex() == 1 && player.isPlaying());
        assertEquals(Arrays.asList(ad, live), transitions);
        assertTrue(player.getPlayer() instanceof SbtPlayerExoAudioLive);
        assertEquals(Arrays.asList("PREPARING-", "PREPARING+", "READY+", "PREPARING+", "READY+"), events);
    }
}
