package com.calravel.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The page of the selected station of the live screen's station group; the adapter makes the
 * pages. A new adapter drops the page shown, so the next selection builds it again.
 */
public class StationGroupView extends FrameLayout {

    private CurrentBadStationGroupAdapter adapter;
    private int selectedStationPosition = -1;

    public StationGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CurrentBadStationGroupAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.clear();
        }
        this.adapter = adapter;
        removeAllViews();
    }

    public CurrentBadStationGroupAdapter getAdapter() {
        return adapter;
    }

    public int getSelectedStationPosition() {
        return selectedStationPosition;
    }

    /** Shows the station's page, unless it is already shown. */
    public void setSelectedStationPosition(int position) {
        if (position != selectedStationPosition || getChildCount() == 0) {
            selectedStationPosition = position;
            updateCurrentView();
        }
    }

    /** Builds the selected station's page again. */
    public void updateCurrentView() {
        removeAllViews();
        if (adapter != null && selectedStationPosition >= 0 && selectedStationPosition < adapter.getCount()) {
            adapter.populate(this, selectedStationPosition);
        }
    }

    public void updateCurrentStation() {
        updateCurrentView();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (adapter != null) {
            adapter.clear();
        }
        super.onDetachedFromWindow();
    }
}
