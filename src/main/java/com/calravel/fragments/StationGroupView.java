package com.calravel.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The page of the selected station of the live screen's station group; the adapter makes the
 * pages. A new adapter drops the page shown, so the next selection builds it again. As a pager, a
 * finger moved sideways across a quarter of its width asks the swipe listener for the next station
 * (right to left) or the previous one.
 */
public class StationGroupView extends FrameLayout {

    private CurrentBadStationGroupAdapter adapter;
    /**
     * -1 means no station is selected and no page is shown.
     */
    private int selectedStationPosition = -1;
    private OnSwipeListener swipeListener;
    private float downX, downY;
    private boolean swiping;

    public StationGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CurrentBadStationGroupAdapter adapter) {
        if (this.adapter != null) {
            // Drops the old adapter's fragment and layouts before its views are removed.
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
        // An empty view (after setAdapter) rebuilds even the same position.
        if (position != selectedStationPosition || getChildCount() == 0) {
            selectedStationPosition = position;
            updateCurrentView();
        }
    }

    /** Builds the selected station's page again. */
    public void updateCurrentView() {
        removeAllViews();
        // An out-of-range position or a missing adapter leaves the page empty.
        if (adapter != null && selectedStationPosition >= 0 && selectedStationPosition < adapter.getCount()) {
            adapter.populate(this, selectedStationPosition);
        }
    }

    public void updateCurrentStation() {
        updateCurrentView();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes over the gesture once it is a swipe. The children then get a cancel, and the rest
        // comes here.
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        // Always true, so the rest of the gesture keeps coming here.
        return true;
    }

    /** True once the finger moved sideways more than up or down; its lift ends a swipe. */
    private boolean track(MotionEvent ev) {
        // On ACTION_DOWN this uses the old downX, but the value is not used there.
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once set, it stays true until the next down. The move must pass the touch slop
                // and be wider than it is tall.
                swiping |= Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(dx) > Math.abs(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
                // For example, with a width of 1080 px the finger must travel more than 270 px. A
                // move to the left (dx < 0) is the next station.
                if (swiping && swipeListener != null && Math.abs(dx) > getWidth() / 4f) {
                    swipeListener.onSwipe(dx < 0 ? 1 : -1);
                }
                break;
        }
        return swiping;
    }

    public interface OnSwipeListener {
        /** step: 1 for the next station, -1 for the previous one. */
        void onSwipe(int step);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The page's fragment and layouts are dropped before the view leaves the window.
        if (adapter != null) {
            adapter.clear();
        }
        super.onDetachedFromWindow();
    }
}
