package com.calravel.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.ProgramDetailsActivity;
import com.calravel.pma.common.rbm.entity.Program;
import com.calravel.pma.feature.main.view.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnDemandFragmentTest {

    @Test
    public void showsTheServersProgramsOfTheStationAndOpensOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> !App.ctx().model().getStations().isEmpty());
        App.ctx().navigation.getRouter().navigate(OnDemandFragment.class);
        await(() -> activity.findViewById(R.id.list) != null && ((ListView) activity.findViewById(R.id.list)).getCount() > 0);
        ListView list = activity.findViewById(R.id.list);

        List<Program> programs = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Program) programs.add((Program) list.getItemAtPosition(i));
        }
        TreeSet<String> titles = new TreeSet<>();
        for (Program p : programs) titles.add(p.getTitle());
        // station 1's programs from the server, not station 2's Jazz Tonight
        assertEquals("[All Things Considered, Morning Edition, Take Care]", titles.toString());

        int position = list.getCount() - 1;
        list.performItemClick(null, position, position);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgramDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(list.getItemAtPosition(position), next.getSerializableExtra("program"));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
