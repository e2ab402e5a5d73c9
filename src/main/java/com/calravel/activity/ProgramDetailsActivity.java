package com.calravel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calravel.app.BaseActivity;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.util.Ui;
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
 * now (the On Demand screen's "recent" order).
 */
public class ProgramDetailsActivity extends BaseActivity {

    static final int DAYS = 30;
    private static final String EXTRA_PROGRAM = "program";

    private Program program;
    private Date end = new Date();
    private Disposable request;
    private ListView list;
    private TextView programDate;
    private ProgressBar progressBar;
    private Button buttonNextDate;

    public static void start(Context context, Program program) {
        context.startActivity(new Intent(context, ProgramDetailsActivity.class).putExtra(EXTRA_PROGRAM, program));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_program_details);
        program = (Program) getIntent().getSerializableExtra(EXTRA_PROGRAM);
        setTitle(program.getTitle());
        MemoryStorage.Daos.programViewDate.put(program.getId(), new Date());
        list = findViewById(R.id.list);
        programDate = findViewById(R.id.program_date);
        progressBar = findViewById(R.id.progress_bar);
        buttonNextDate = findViewById(R.id.button_next_date);
        findViewById(R.id.button_prev_date).setOnClickListener(v -> load(-DAYS));
        buttonNextDate.setOnClickListener(v -> load(DAYS));
        load(0);
    }

    private void load(int days) {
        end = new Date(Math.min(System.currentTimeMillis(), end.getTime() + TimeUnit.DAYS.toMillis(days)));
        final Date start = new Date(end.getTime() - TimeUnit.DAYS.toMillis(DAYS));
        final DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        programDate.setText(format.format(start) + " – " + format.format(end));
        buttonNextDate.setEnabled(System.currentTimeMillis() - end.getTime() > TimeUnit.MINUTES.toMillis(1));
        Ui.setDisplaying(progressBar, true);
        if (request != null) {
            request.dispose();
        }
        request = Single.fromCallable(() -> {
                    final Program p = App.getStationsService().getOnDemandProgramSegments(program.getId(), start, end);
                    return p == null ? Collections.<Segment>emptyList() : p.getSegments();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> Ui.setDisplaying(progressBar, false))
                .subscribe(this::showSegments, e -> ExceptionHandler.handle(this, e));
    }

    private void showSegments(List<Segment> segments) {
        final List<Segment> sorted = new ArrayList<>(segments);
        Collections.sort(sorted, (s1, s2) -> s2.getAirDate().compareTo(s1.getAirDate()));
        final List<String> titles = new ArrayList<>();
        for (final Segment segment : sorted) {
            titles.add(segment.getTitle());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onDestroy() {
        if (request != null) {
            request.dispose();
        }
        super.onDestroy();
    }
}
