/*
 * Builds and tears down one visible page at a time for a station of the group. StationGroupView
 * calls populate for the selected position. populate first clears the previous page, then either
 * hosts a FullWebViewPageFragment in a new container through the activity's fragment manager or
 * adds a RecyclerView of the station's live layouts. The resumed flag, set by onResume and
 * onPause, lets a page built while the screen is resumed get ON_RESUME at once. clear pauses the
 * layout adapter before dropping it.
 */
package com.calravel.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.App;
import com.calravel.commons.android.app.Ctx;
import com.calravel.model.entity.StationGroup;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.StationLayout;
import com.calravel.pma.feature.main.interactor.DisplayFullWebViewUseCase;
import com.calravel.pma.feature.main.view.live.FullWebViewPageFragment;
import com.calravel.pma.feature.main.view.live.StationLayoutAdapter;

import java.util.List;

/**
 * Makes the page of a station of the group: a full web view page for a station with a full web
 * view layout, else the list of the station's live layouts.
 */
public class CurrentBadStationGroupAdapter {

    /**
     * getItemViewType returns these ordinals, 0 to 2, so reordering the constants changes the
     * numbers callers get.
     */
    public enum StationViewType {
        STATION_LAYOUTS, FULL_WEB_VIEW, SINGLE_PBS_SCHEDULE_GRID
    }

    private final Context context;
    private final StationGroup stationGroup;
    private StationLayoutAdapter layoutAdapter;
    private Fragment pageFragment;
    /**
     * Mirrors the last onResume or onPause call; populate reads it so that a page built later
     * still starts in the right state.
     */
    private boolean resumed;

    public CurrentBadStationGroupAdapter(Context context, StationGroup stationGroup) {
        this.context = context;
        this.stationGroup = stationGroup;
    }

    public int getCount() {
        return stationGroup.getStations().size();
    }

    public StationViewType getStationViewType(int position) {
        // The checks run in order, and a full web view wins even when the layouts would be a
        // single grid schedule. For example, one grid-schedule layout and no full web view gives
        // SINGLE_PBS_SCHEDULE_GRID.
        Station station = stationGroup.get(position);
        if (DisplayFullWebViewUseCase.containsFullWebView(station)) {
            return StationViewType.FULL_WEB_VIEW;
        }
        List<StationLayout> layouts = App.ctx().model().getLiveStationLayouts(station);
        if (layouts.size() == 1 && layouts.get(0).isGridSchedule()) {
            return StationViewType.SINGLE_PBS_SCHEDULE_GRID;
        }
        return StationViewType.STATION_LAYOUTS;
    }

    public int getItemViewType(int position) {
        return getStationViewType(position).ordinal();
    }

    /** Adds the page of the station at position to parent, in place of this adapter's previous page. */
    void populate(ViewGroup parent, int position) {
        Station station = stationGroup.get(position);
        FragmentManager fm = activity().getSupportFragmentManager();
        // Clearing first removes the previous fragment and pauses the previous layouts, so each
        // adapter has only one live page.
        clear();
        if (getStationViewType(position) == StationViewType.FULL_WEB_VIEW) {
            FrameLayout container = new FrameLayout(context);
            // The replace transaction targets the container by id, so the new frame needs one
            // before it is added.
            container.setId(View.generateViewId());
            parent.addView(container);
            pageFragment = new FullWebViewPageFragment(station);
            // commitAllowingStateLoss lets the page be added even after the activity has saved its
            // state.
            fm.beginTransaction().replace(container.getId(), pageFragment).commitAllowingStateLoss();
            return;
        }
        // SINGLE_PBS_SCHEDULE_GRID also takes this list branch.
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        layoutAdapter = StationLayoutAdapter.forStationLayouts(station, App.ctx().model().getLiveStationLayouts(station));
        list.setAdapter(layoutAdapter);
        parent.addView(list);
        if (resumed) {
            layoutAdapter.onStateChanged(activity(), Lifecycle.Event.ON_RESUME);
        }
    }

    /** Drops the page: its web page fragment, its layouts' web views. */
    void clear() {
        if (pageFragment != null) {
            activity().getSupportFragmentManager().beginTransaction().remove(pageFragment).commitAllowingStateLoss();
            pageFragment = null;
        }
        if (layoutAdapter != null) {
            layoutAdapter.onStateChanged(activity(), Lifecycle.Event.ON_PAUSE);
            layoutAdapter = null;
        }
    }

    /** The activity of the context (a fragment's context wraps it). */
    private FragmentActivity activity() {
        return (FragmentActivity) Ctx.activity(context);
    }

    public void onResume() {
        resumed = true;
        if (layoutAdapter != null) {
            layoutAdapter.onStateChanged(activity(), Lifecycle.Event.ON_RESUME);
        }
    }

    public void onPause() {
        resumed = false;
        if (layoutAdapter != null) {
            layoutAdapter.onStateChanged(activity(), Lifecycle.Event.ON_PAUSE);
        }
    }
}
