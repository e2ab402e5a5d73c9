/*
 * Shows one program's segments for a sliding date window. onCreate reads the Program from the
 * intent that start builds, records the view date, wires the two date buttons and the list, then
 * calls load(0). load moves the window, updates the date label and the next button, and fetches
 * the segments on an IO thread. showSegments then fills the list on the main thread. The request
 * field holds the single fetch in flight, and it is disposed on each reload and in onDestroy.
 */
package com.calravel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calravel.app.BaseActivity;

import com.calravel.App;
import com.calravel.commons.android.util.Ui;
import com.calravel.component.SingleSegmentAdapter;
import com.calravel.databinding.ItemSegmentBinding;
import com.calravel.databinding.LayoutProgramDetailsBinding;
import com.calravel.exception.ExceptionHandler;
import com.calravel.pma.common.rbm.entity.Program;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.refactoring.persistence.mem.MemoryStorage;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A program's segments aired within a period of {@value #DAYS} days, the latest first; the date
 * panel steps the period back and forth (not past today). Opening it marks the program as viewed
 * now (the On Demand screen's "recent" order). A row's button plays its segment as the program's;
 * a tap on a row hands it to the player bar's on-demand panel.
 */
public class ProgramDetailsActivity extends BaseActivity {

    /**
     * Used both as the window length and as the step of each date button.
     */
    static final int DAYS = 30;
    private static final String EXTRA_PROGRAM = "program";

    private Program program;
    /**
     * Starts at the activity's creation time; each load shifts it from its last value, so button
     * presses add up.
     */
    private Date end = new Date();
    /**
     * Disposing the previous fetch before a new one means a slower, older reply can never replace
     * the list of a newer window.
     */
    private Disposable request;
    private LayoutProgramDetailsBinding binding;

    public static void start(Context context, Program program) {
        context.startActivity(new Intent(context, ProgramDetailsActivity.class).putExtra(EXTRA_PROGRAM, program));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LayoutProgramDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Opening the screen through start guarantees this extra holds a Program; the title and id
        // below depend on it.
        program = (Program) getIntent().getSerializableExtra(EXTRA_PROGRAM);
        setTitle(program.getTitle());
        // Keyed by program id, so reopening a program overwrites its earlier view date.
        MemoryStorage.Daos.programViewDate.put(program.getId(), new Date());
        binding.buttonPrevDate.setOnClickListener(v -> load(-DAYS));
        binding.buttonNextDate.setOnClickListener(v -> load(DAYS));
        // The item is the Segment that showSegments put in the adapter.
        binding.list.setOnItemClickListener((parent, view, position, id) ->
                binding.player.setTempAudioSegment((Segment) parent.getItemAtPosition(position)));
        load(0);
    }

    private void load(int days) {
        // Clamps the end to now. Example: right after load(0), end is about now; pressing next
        // gives now plus 30 days, clamped back to now. Pressing previous moves end back 30 days.
        end = new Date(Math.min(System.currentTimeMillis(), end.getTime() + TimeUnit.DAYS.toMillis(days)));
        // Start is always DAYS before end, so the window keeps its full length even after the
        // clamp.
        final Date start = new Date(end.getTime() - TimeUnit.DAYS.toMillis(DAYS));
        final DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        binding.programDate.setText(format.format(start) + " – " + format.format(end));
        // Next is enabled only when end lies more than a minute before now; the minute absorbs the
        // few milliseconds between the clamp and this check. After load(0) the gap is about 0 and
        // the button is disabled; after one previous press it is about 30 days and the button is
        // enabled.
        binding.buttonNextDate.setEnabled(System.currentTimeMillis() - end.getTime() > TimeUnit.MINUTES.toMillis(1));
        Ui.setDisplaying(binding.progressBar, true);
        if (request != null) {
            request.dispose();
        }
        // A Single cannot emit null, so a missing reply becomes an empty Program. doFinally hides
        // the progress bar after success and after error alike.
        request = Single.fromCallable(() -> {
                    final Program p = App.getStationsService().getOnDemandProgramSegments(program.getId(), start, end);
                    return p == null ? new Program() : p;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> Ui.setDisplaying(binding.progressBar, false))
                .subscribe(this::showSegments, e -> ExceptionHandler.handle(this, e));
    }

    private void showSegments(Program loaded) {
        // Sorts a copy, leaving the loaded program's own list in its order.
        final List<Segment> sorted = new ArrayList<>(loaded.getSegments());
        // Comparing s2 to s1 gives descending air dates, newest first.
        Collections.sort(sorted, (s1, s2) -> s2.getAirDate().compareTo(s1.getAirDate()));
        // The layout resource 0 is never used, because getView inflates its own row binding.
        binding.list.setAdapter(new ArrayAdapter<Segment>(this, 0, sorted) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is rebound rather than inflated again.
                final ItemSegmentBinding row = convertView == null
                        ? ItemSegmentBinding.inflate(getLayoutInflater(), parent, false) : ItemSegmentBinding.bind(convertView);
                final Segment segment = getItem(position);
                row.segmentTitle.setText(segment.getTitle());
                row.segmentDescription.setText(SingleSegmentAdapter.DATE_FORMAT.format(segment.getAirDate()));
                // Passes the whole loaded program along with the segment, so the segment plays as
                // part of it.
                row.itemButton.setOnClickListener(v -> App.getAudioService().playOnDemandSegment(segment, loaded, null, true));
                return row.getRoot();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops a late reply from reaching this destroyed activity's views.
        if (request != null) {
            request.dispose();
        }
        super.onDestroy();
    }
}
