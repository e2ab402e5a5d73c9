/*
 * Each test plays a station whose underwriting leads to an audio preroll, a full visual ad or a
 * companion ad, and checks which items play and which screen opens. The last test calls
 * UnderwritingManager's rotation and replay timing directly. A callback logs every item transition
 * as ad when the item's info is the very Player.AD_INFO object, and live otherwise, so lists show
 * play order. idleUntil steps the main looper and sleeps so background playback work can progress,
 * prerollScreen builds the PrerollActivity from the intent the player started, and tearDown stops
 * the player.
 */
package com.calravel.pra.player.preroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.calravel.App;
import com.calravel.HostAudio;
import com.calravel.R;
import com.calravel.Start;
import com.calravel.component.UnderwritingManager;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.Underwriting;
import com.calravel.pma.common.rbm.entity.VisualAd;
import com.calravel.pra.player.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Prerolls and Triton streams through the app's player (App.getAudioService()) and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrerollTest {
    private final Player player = App.getAudioService();
    private final List<String> items = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        HostAudio.addMp3Decoder();
        player.addCallback(new Player.Callback() {
            @Override
            public void onItemTransition(SbtMediaSource media, SbtMediaItem item, int reason) {
                items.add(item.getSbtMediaInfo() == Player.AD_INFO ? "ad" : "live");
            }
        });
    }

    @After
    public void tearDown() {
        player.stop();
    }

    /**
     * Up to 1000 rounds of 20 ms looper time plus a 10 ms real sleep, about 20 s of looper time.
     * It returns quietly if the condition never holds, leaving the next assertion to fail.
     */
    private static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The preroll screen the player started, set up. */
    private static PrerollActivity prerollScreen() {
        // getNextStartedActivity consumes the intent, so it yields the one screen this playback
        // started.
        Intent intent = shadowOf(App.ctx()).getNextStartedActivity();
        assertEquals(PrerollActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PrerollActivity.class, intent).setup().get();
    }

    @Test
    public void audioPrerollPlaysBeforeTheLiveStreamUntilSkipped() throws Exception {
        // Station 1's preroll is audio: the first item played is the ad.
        player.playLive(Start.station(1), true);
        PrerollActivity screen = prerollScreen();
        idleUntil(player::isPlaying);
        assertEquals(List.of("ad"), items);
        screen.findViewById(R.id.skip).performClick();
        // After skip, the live stream follows the ad and the screen closes.
        idleUntil(() -> items.contains("live") && player.isPlaying());
        assertEquals(List.of("ad", "live"), items);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fullVisualAdShowsThePrerollScreenAndSkipClosesIt() throws Exception {
        // Station 8's ad is a full visual one, so no ad item plays; after skip only live plays.
        player.playLive(Start.station(8), true);
        PrerollActivity screen = prerollScreen();
        screen.findViewById(R.id.skip).performClick();
        assertTrue(screen.isFinishing());
        idleUntil(player::isPlaying);
        assertEquals(List.of("live"), items);
    }

    @Test
    public void tritonStreamPlaysTheProvisionedUrlAndShowsItsCompanionAd() throws Exception {
        List<String> titles = Collections.synchronizedList(new ArrayList<>());
        player.addIcyMetadataListener(data -> titles.add(data.data.get("StreamTitle")));
        Robolectric.buildActivity(Activity.class).setup(); // the app is in the foreground
        player.playLive(Start.station(9), true);
        // peek leaves the intent in place for getNextStartedActivity below.
        idleUntil(() -> !titles.isEmpty() && shadowOf(App.ctx()).peekNextStartedActivity() != null);
        assertEquals("WRVOTRITON_SC", titles.get(0));
        Underwriting ad = (Underwriting) shadowOf(App.ctx()).getNextStartedActivity().getSerializableExtra(PrerollActivity.EXTRA_UNDERWRITING);
        String page = ad.getVisualAds().get(0).getVisualUrl();
        // The companion ad's page is a data URL. The part after the first comma is Base64-decoded
        // with default flags and must hold the expected sponsor text.
        assertTrue(new String(Base64.decode(page.substring(page.indexOf(',') + 1), 0)).contains("Central New York Arts"));
    }

    @Test
    public void prerollsTakeTurnsAdWizzFirstAndReplayAfterTheDelay() {
        Underwriting audio = underwriting("https://ads.tunedial.example/a.mp3", null);
        Underwriting full = underwriting(null, "Full");
        Station station = new Station();
        station.setId(100);
        station.setRefreshUnderwritingDelaySeconds(60);
        station.setUnderwritings(List.of(audio, underwriting(null, "Banner"), full));
        // Only underwritings with an audio URL or a Full visual ad are prerolls, so turns
        // alternate audio, full, audio and skip the Banner.
        assertSame(audio, UnderwritingManager.getNextPrerollUnderwriting(station));
        assertSame(full, UnderwritingManager.getNextPrerollUnderwriting(station));
        assertSame(audio, UnderwritingManager.getNextPrerollUnderwriting(station));
        Underwriting adWizz = UnderwritingManager.createAdWizzUnderwriting(7, "https://adwizz.example/7", station, null);
        App.ctx().getUnderwritingManager().setAdwizzUnderwriting(station, adWizz);
        // An underwriting set through setAdwizzUnderwriting for the station goes before the
        // others.
        assertSame(adWizz, UnderwritingManager.getNextPrerollUnderwriting(station));

        // A replay is due at first, not 59 s later, and due again at 60 s, the station's delay.
        assertTrue(UnderwritingManager.isNeedToReplayUnderwriting(station));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
        assertFalse(UnderwritingManager.isNeedToReplayUnderwriting(station));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(UnderwritingManager.isNeedToReplayUnderwriting(station));
        station.setUnderwritings(List.of(underwriting(null, "Banner")));
        station.setId(101);
        // With a new id and only a Banner there is no preroll, so the result is null.
        assertNull(UnderwritingManager.getNextPrerollUnderwriting(station));
    }

    /**
     * A null prerollUrl means no audio preroll; a non-null visualSize adds one VisualAd of that
     * size.
     */
    private static Underwriting underwriting(String prerollUrl, String visualSize) {
        Underwriting u = new Underwriting();
        u.setPrerollUrl(prerollUrl);
        if (visualSize != null) {
            VisualAd ad = new VisualAd();
            ad.setSize(visualSize);
            u.setVisualAds(List.of(ad));
        }
        return u;
    }
}
