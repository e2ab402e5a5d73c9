/*
 * Robolectric UI tests of the On Demand path. MainActivity opens, the router shows
 * OnDemandFragment with station 1's programs, and a tapped program opens ProgramDetailsActivity,
 * whose segment rows play through the app-wide audio service. openMorningEdition does the shared
 * walk through those screens and returns the details screen once its two segment rows exist. Every
 * wait polls the main looper with MediaHost.idleUntil, because loading and playback finish
 * asynchronously.
 */
package com.calravel.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.App;
import com.calravel.HostAudio;
import com.calravel.MediaHost;
import com.calravel.R;
import com.calravel.activity.ProgramDetailsActivity;
import com.calravel.pma.common.rbm.entity.Program;
import com.calravel.pma.feature.main.view.MainActivity;

import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnDemandFragmentTest {

    @After
    public void tearDown() {
        // The audio service is app-wide, so it is stopped after each test to keep one test's
        // playback out of the next.
        App.getAudioService().stop();
    }

    @Test
    public void showsTheServersProgramsOfTheStationAndARowsButtonPlaysItsSegment() throws Exception {
        ListView segments = openMorningEdition().findViewById(R.id.list);
        // Row 0 is the latest segment. Its own button plays at once, with no confirmation panel.
        segments.getChildAt(0).findViewById(R.id.item_button).performClick();
        MediaHost.idleUntil(() -> App.getAudioService().isPlaying());
        assertEquals("Morning Edition: headlines", App.getAudioService().getSegment().getTitle());
    }

    @Test
    public void aTappedRowArmsThePlayerBarsOnDemandPanel() throws Exception {
        ProgramDetailsActivity details = openMorningEdition();
        ListView segments = details.findViewById(R.id.list);
        View panel = details.findViewById(R.id.onDemandExtraPanel);
        assertEquals(View.GONE, panel.getVisibility());
        // performItemClick takes the row view, the position and the id. Here it taps row 1, the
        // older segment.
        segments.performItemClick(segments.getChildAt(1), 1, 1);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Cancel hides the panel and plays nothing, so the same row can be tapped again to arm the
        // panel once more.
        details.findViewById(R.id.cancelButton).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        segments.performItemClick(segments.getChildAt(1), 1, 1);
        // The panel's play button plays the row armed last, here the interview, and hides the
        // panel.
        details.findViewById(R.id.play_on_demand).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        MediaHost.idleUntil(() -> App.getAudioService().isPlaying());
        assertEquals("Morning Edition: interview with the mayor", App.getAudioService().getSegment().getTitle());
    }

    @Test
    public void aConfigurationChangeWithTheGridHiddenKeepsTheScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MediaHost.idleUntil(() -> !App.ctx().model().getStations().isEmpty());
        App.ctx().navigation.getRouter().navigate(OnDemandFragment.class);
        // Both checks are needed: the list view must exist and the adapter must have rows before
        // the configuration change is sent.
        MediaHost.idleUntil(() -> activity.findViewById(R.id.list) != null && ((ListView) activity.findViewById(R.id.list)).getCount() > 0);
        activity.onConfigurationChanged(activity.getResources().getConfiguration()); // the list shown, the grid gone
        shadowOf(Looper.getMainLooper()).idle();
        // After the change with the grid hidden, the news grid lays out in a single column.
        assertEquals(1, ((GridLayoutManager) ((RecyclerView) activity.findViewById(R.id.news_grid)).getLayoutManager()).getSpanCount());
    }

    /** The menu's On Demand: station 1's programs from the server; a tap opens Morning Edition's segments, latest first. */
    private static ProgramDetailsActivity openMorningEdition() throws Exception {
        // Registers an MP3 decoder with the host audio, so the segment audio can be played under
        // Robolectric.
        HostAudio.addMp3Decoder();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MediaHost.idleUntil(() -> !App.ctx().model().getStations().isEmpty());
        App.ctx().navigation.getRouter().navigate(OnDemandFragment.class);
        MediaHost.idleUntil(() -> activity.findViewById(R.id.list) != null && ((ListView) activity.findViewById(R.id.list)).getCount() > 0);
        ListView list = activity.findViewById(R.id.list);

        // A TreeSet sorts and deduplicates the titles, so the check below does not depend on the
        // list's order. Rows that are not Programs, such as section headers, are skipped.
        TreeSet<String> titles = new TreeSet<>();
        // Stays -1 if no row is titled Morning Edition.
        int position = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (!(list.getItemAtPosition(i) instanceof Program)) continue;
            titles.add(((Program) list.getItemAtPosition(i)).getTitle());
            if (((Program) list.getItemAtPosition(i)).getTitle().equals("Morning Edition")) position = i;
        }
        // station 1's programs from the server, not station 2's Jazz Tonight
        assertEquals("[All Things Considered, Morning Edition, Take Care]", titles.toString());

        // No row view is passed; the position alone picks the item that the listener receives.
        list.performItemClick(null, position, position);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The tapped Program is sent to the details screen as the serializable "program" extra,
        // equal to the list item.
        assertEquals(list.getItemAtPosition(position), next.getSerializableExtra("program"));
        // The recorded intent is not launched by Robolectric, so the details activity is built
        // from it here.
        ProgramDetailsActivity details = Robolectric.buildActivity(ProgramDetailsActivity.class, next).setup().get();
        ListView segments = details.findViewById(R.id.list);
        MediaHost.idleUntil(() -> segments.getChildCount() == 2); // the 30 days' two segments
        return details;
    }
}
