/*
 * Exercises SbtPlayerLocal, which picks a back-end player for each media item, as getPlayer
 * reports after prepare: on-demand files and non-YouTube video go to SbtPlayerExo, a YouTube link
 * to SbtPlayerYoutube, and live audio to SbtPlayerExoAudioLive. setUp registers an MP3 decoder
 * with the host and records every state change as the state name followed by "+" or "-" for
 * playWhenReady, so tests compare exact transition sequences. MediaHost.idleUntil drives the host
 * until a condition holds, and tearDown stops the player so no playback outlives a test.
 */
package com.calravel.player.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.calravel.HostAudio;
import com.calravel.MediaHost;
import com.calravel.player.SbtMediaInfo;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtMediaSources;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayer.PlaybackState;
import com.calravel.player.SbtPlayers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** SbtPlayerLocal as the app creates it, playing the server stand-in's live stream and files. */
@RunWith(RobolectricTestRunner.class)
public class SbtPlayerLocalTest {
    /**
     * The duration assertion relies on FILE being ten seconds long; LIVE is an endless stream.
     */
    private static final String LIVE = "https://stream.tunedial.example/live.mp3", FILE = "https://www.tunedial.example/file-10s.mp3";

    /**
     * JUnit builds a new instance for each test, so the player, its listeners and the event list
     * never carry over between tests.
     */
    private final SbtPlayerLocal player = SbtPlayers.create();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before any test prepares an item, so the MP3 sources behind LIVE and FILE can be
        // decoded.
        HostAudio.addMp3Decoder();
        player.addPlayerListener(new SbtPlayer.Listener() {
            @Override
            public void onPlayerStateChanged(PlaybackState state, boolean playWhenReady) {
                // For example, reaching PREPARING while playWhenReady is false records
                // "PREPARING-".
                events.add(state + (playWhenReady ? "+" : "-"));
            }
        });
    }

    @After
    public void tearDown() {
        player.stop();
    }

    @Test
    public void onDemandFilePlaysSeeksAndEnds() throws Exception {
        player.prepare(SbtMediaSources.of(Collections.singletonList(
                SbtMediaItem.item(Uri.parse(FILE), SbtMediaSource.ContentType.ITEM_ON_DEMAND, new SbtMediaInfo()))));
        player.setPlayWhenReady(true);
        assertTrue(player.getPlayer() instanceof SbtPlayerExo);
        MediaHost.idleUntil(player::isPlaying);
        // Allows 100 ms of slack around the expected 10 000 ms.
        assertEquals(10_000, player.getDuration(), 100);
        // Seeking to 9 s leaves about one second to play, so ENDED comes soon; the expected events
        // show no extra PREPARING for the seek.
        player.seekTo(9_000);
        assertTrue(player.getPosition() >= 9_000);
        MediaHost.idleUntil(() -> player.getPlaybackState() == PlaybackState.ENDED);
        assertEquals(Arrays.asList("PREPARING-", "PREPARING+", "READY+", "ENDED+"), events);
    }

    @Test
    public void aYoutubeVideoPlaysOnSbtPlayerYoutubeAndOtherVideosOnExoPlayer() {
        player.prepare(SbtMediaSources.of(Collections.singletonList(SbtMediaItem.item(
                Uri.parse("https://www.youtube.com/watch?v=jazzfest1"), SbtMediaSource.ContentType.ITEM_VIDEO, new SbtMediaInfo()))));
        // The back end is chosen at prepare time, before any play call, from the URI: the same
        // ITEM_VIDEO content type goes to SbtPlayerYoutube for a watch link and to SbtPlayerExo
        // for an mp4 file.
        assertTrue(player.getPlayer() instanceof SbtPlayerYoutube);
        player.prepare(SbtMediaSources.of(Collections.singletonList(SbtMediaItem.item(
                Uri.parse("https://www.tunedial.example/video/jazzfest.mp4"), SbtMediaSource.ContentType.ITEM_VIDEO, new SbtMediaInfo()))));
        assertTrue(player.getPlayer() instanceof SbtPlayerExo);
    }

    @Test
    public void prerollItemThenLiveItemSwitchesBackEnd() throws Exception {
        SbtMediaItem ad = SbtMediaItem.item(Uri.parse(FILE), SbtMediaSource.ContentType.ITEM_ON_DEMAND, new SbtMediaInfo());
        SbtMediaItem live = SbtMediaItem.item(Uri.parse(LIVE), SbtMediaSource.ContentType.ITEM_LIVE, new SbtMediaInfo());
        List<SbtMediaItem> transitions = new ArrayList<>();
        player.addPlayerListener(new SbtPlayer.Listener() {
            @Override
            public void onItemTransition(SbtMediaSource mediaSource, SbtMediaItem mediaItem, int index) {
                transitions.add(mediaItem);
            }
        });
        // The playlist puts an on-demand item before a live one, and the two need different back
        // ends.
        player.prepare(SbtMediaSources.of(Arrays.asList(ad, live)));
        player.setPlayWhenReady(true);
        MediaHost.idleUntil(player::isPlaying);
        // Seeking to 9.5 s into the 10 s item makes it end within half a second, moving playback
        // to index 1.
        player.seekTo(9_500);
        MediaHost.idleUntil(() -> player.getCurrentItemIndex() == 1 && player.isPlaying());
        // onItemTransition fires once for each item, including the first.
        assertEquals(Arrays.asList(ad, live), transitions);
        assertTrue(player.getPlayer() instanceof SbtPlayerExoAudioLive);
        // The second PREPARING+ and READY+ pair comes from the live back end preparing item 1
        // while playWhenReady stays true.
        assertEquals(Arrays.asList("PREPARING-", "PREPARING+", "READY+", "PREPARING+", "READY+"), events);
    }

    @Test
    public void liveSeekWhilePausedIsWherePlaybackResumes() throws Exception {
        player.prepare(SbtMediaSources.of(Collections.singletonList(
                SbtMediaItem.item(Uri.parse(LIVE), SbtMediaSource.ContentType.ITEM_LIVE, new SbtMediaInfo()))));
        player.setPlayWhenReady(true);
        // Waits for at least two seconds of live position, so a later position under one second
        // shows the seek took effect.
        MediaHost.idleUntil(() -> player.isPlaying() && player.getPosition() >= 2_000);
        player.setPlayWhenReady(false);
        // The seek is made while paused; resuming must start near 0, not where playback stopped.
        player.seekTo(0);
        player.setPlayWhenReady(true);
        assertTrue(String.valueOf(player.getPosition()), player.getPosition() < 1_000);
    }

    @Test
    public void aYoutubeVideoDrawsIntoAViewOfAThemedContext() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The container's context is a theme wrapper around the activity rather than the activity
        // itself, so the YouTube view is attached through a wrapped context.
        FrameLayout container = new FrameLayout(new ContextThemeWrapper(activity, android.R.style.Theme_Material));
        activity.setContentView(container);
        // The container is given before prepare, so the video back end has a place to draw when it
        // is created.
        player.setVisualOutContainer(container);
        player.prepare(SbtMediaSources.of(Collections.singletonList(SbtMediaItem.item(
                Uri.parse("https://www.youtube.com/watch?v=jazzfest1"), SbtMediaSource.ContentType.ITEM_VIDEO, new SbtMediaInfo()))));
        player.setPlayWhenReady(true);
        MediaHost.idleUntil(player::isPlaying);
        assertTrue(player.isPlaying());
    }
}
