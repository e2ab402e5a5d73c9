/*
 * Checks the share panel of MainActivity's expanded player bar against what the app-wide player is
 * playing. Each test starts playback through App.getAudioService() and expands the bar. It then
 * either lists the panel's buttons by resource entry name, or taps one and reads the next started
 * intent from the Robolectric shadow. The player is shared across tests, so tearDown stops it. One
 * test builds its own screen to show that a destroyed activity's panel is no longer updated; the
 * last reads the share items straight from loadItems.
 */
package com.calravel.pma.feature.share.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calravel.App;
import com.calravel.HostAudio;
import com.calravel.R;
import com.calravel.Start;
import com.calravel.pma.common.rbm.entity.Program;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pra.nowplaying.service.SongInfo;
import com.calravel.utils.PlaylistDatasource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.simpleframework.xml.core.Persister;

/** The share panel in the expanded player bar of MainActivity, for live and on-demand playback. */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {
    /**
     * Built and brought to the resumed state once per test, because JUnit creates a new instance
     * for each test.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @After
    public void tearDown() {
        App.getAudioService().stop();
    }

    /** Expands the player bar and names the share panel's buttons, in their order. */
    private List<String> expandAndListButtons() {
        activity.findViewById(R.id.expandButton).performClick();
        // One second of main-looper time lets the expansion and the panel's setup run before the
        // row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup row = activity.findViewById(R.id.shareIconContainer);
        List<String> names = new ArrayList<>();
        // Entry names, rather than ids, keep the expected lists readable and independent of
        // generated id values.
        for (int i = 0; i < row.getChildCount(); i++) names.add(activity.getResources().getResourceEntryName(row.getChildAt(i).getId()));
        return names;
    }

    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        // A click that starts an activity leaves its intent on the shadow; the result is null if
        // the button started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void liveStationSharesOnTwitterWithItsCurrentSong() throws Exception {
        Station jazz = Start.station(2);
        App.getAudioService().playLive(jazz, true);
        List<String> buttons = expandAndListButtons();
        // after the stream's own ICY song, which arrives on the main thread while it idles
        PlaylistDatasource.addSong(2, new SongInfo(Map.of("trackName", "So What", "composer", "Miles Davis")));
        // Only the first two places are fixed: facebook comes before twitter.
        assertEquals(List.of("facebookButton", "twitterButton"), buttons.subList(0, 2));
        assertTrue(!buttons.contains("messageButton")); // no telephony on this device
        Intent intent = tap(R.id.twitterButton);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The shared text carries the song added after the panel was expanded: the title, an en
        // dash and the composer, then the station's page.
        assertEquals("Listening to WRVO Jazz live: So What – Miles Davis https://www.tunedial.example/jazz",
                intent.getData().getQueryParameter("text"));
    }

    @Test
    public void onDemandSegmentWithoutWebPageSharesByEmailAndBookmarksItsProgram() throws Exception {
        HostAudio.addMp3Decoder();
        App.getAudioService().setLiveData(Start.station(1), false); // the live screen's station, as before on demand
        // Walks station 1's on-demand overview, blocking on the request. It plays only segment
        // 7001, after marking its program bookmarkable and linking the segment to that program.
        for (Program program : App.ctx().model().rbmWebApi().getOnDemandOverview(1).blockingGet().programs()) {
            for (Segment segment : program.getSegments()) {
                if (segment.getId() == 7001) {
                    program.setBookmarkable(true);
                    segment.setProgram(program);
                    App.getAudioService().playOnDemandSegment(segment, program, null, true);
                }
            }
        }
        // For a bookmarkable program the panel shows bookmark, email and the generic share button,
        // in that order, and no social buttons.
        assertEquals(List.of("bookmarkButton", "emailButton", "shareButton"), expandAndListButtons());
        Intent email = tap(R.id.emailButton);
        // A mailto: with no address leaves the recipient to the user. The body uses the segment's
        // audio URL as its link, alongside the program and segment titles and the name of the
        // station set earlier.
        assertEquals("mailto:", email.getDataString());
        assertEquals("Listen to Morning Edition: headlines on WRVO Public Media: https://stream.tunedial.example/od/7001.mp3",
                email.getStringExtra(Intent.EXTRA_TEXT));
        // Bookmarking opens ShareBookmarkActivity instead of a share intent.
        assertEquals(ShareBookmarkActivity.class.getName(), tap(R.id.bookmarkButton).getComponent().getClassName());
    }

    @Test
    public void aDestroyedScreensShownPanelNoLongerFollowsThePlayer() throws Exception {
        // Its own controller, so this screen can be taken through destroy without touching the
        // shared activity.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        App.getAudioService().setLiveData(Start.station(2), true);
        screen.get().findViewById(R.id.expandButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup row = screen.get().findViewById(R.id.shareIconContainer);
        assertTrue(row.findViewById(R.id.facebookButton) != null);
        screen.pause().stop().destroy();
        // The segment is read from inline XML with only a title and an audio URL, so it has no
        // program.
        App.getAudioService().playOnDemand(new Persister().read(Segment.class,
                "<segment><title>Headlines</title><audio-url>https://stream.tunedial.example/od/7001.mp3</audio-url></segment>"), null, true);
        assertTrue(row.findViewById(R.id.facebookButton) != null); // the dead row is not refreshed for on demand
    }

    @Test
    public void liveListsEveryWayButTheBookmarkOfAProgramThatIsNotBookmarkable() {
        // Telephony is switched on so the SMS item appears. loadItems is called with null and
        // false, and the expected list gives the items in the order returned.
        shadowOf(activity.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
        List<ShareDialogHelper.ShareType> types = new ArrayList<>();
        for (ShareDialogHelper.ShareItem item : ShareDialogHelperKt.loadItems(activity, null, false)) types.add(item.getShareType());
        assertEquals(List.of(ShareDialogHelper.ShareType.FACEBOOK_TYPE, ShareDialogHelper.ShareType.TWITTER_TYPE,
                ShareDialogHelper.ShareType.EMAIL_TYPE, ShareDialogHelper.ShareType.SMS_TYPE, ShareDialogHelper.ShareType.GENERIC_TYPE), types);
    }
}
