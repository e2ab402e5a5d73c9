/*
 * Fills a horizontal LinearLayout with one TextView tab per adapter title, each 1/min(count, 3) of
 * the view's width, and keeps a CirclePageIndicator's dot count and current dot in step with the
 * scroll. setDataAdapter must be called before setCurrentItem and before any rebuild, because both
 * use the adapter and the indicator. The tabs are rebuilt on that call and again when the width
 * changes. The selected index is stored both here and in the adapter, and the selected tab is
 * shown in bold.
 */
package com.calravel.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravel.adapters.StreamPickerAdapter;
import com.calravel.commons.android.util.Ui;

/**
 * A strip of station tabs, {@value #TABS_PER_PAGE} to a screen width and scrolled sideways; the
 * page indicator's dots show which page of tabs is in view. Tapping a tab selects it in the
 * adapter and tells the listener.
 */
public class PagedTabsView extends HorizontalScrollView {

    static final int TABS_PER_PAGE = 3;

    private final LinearLayout tabs;
    private StreamPickerAdapter adapter;
    private CirclePageIndicator pageIndicator;
    private OnTabSelectListener listener;
    /**
     * Kept across rebuilds so that notifyDataSetChanged can bold the same tab again.
     */
    private int selectedTabIndex;

    public PagedTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        // The strip wraps its content horizontally, so it can be wider than the view and scroll
        // sideways.
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedTabIndex(int index) {
        selectedTabIndex = index;
        // Every child is a TextView made in notifyDataSetChanged. An index that is out of range
        // leaves all tabs normal.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public int getCurrentItem() {
        return selectedTabIndex;
    }

    /** Selects the tab, without telling the listener. */
    public void setCurrentItem(int index) {
        adapter.setSelectedIndex(index);
        setSelectedTabIndex(index);
    }

    public void setDataAdapter(StreamPickerAdapter adapter, CirclePageIndicator pageIndicator) {
        this.adapter = adapter;
        this.pageIndicator = pageIndicator;
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the adapter. */
    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        final int count = adapter.getCount();
        // A view 900 wide gives tabs 300 wide for 5 tabs and 450 wide for 2. Before layout the
        // width is 0, so the tabs wrap their text until onSizeChanged rebuilds them.
        final int tabWidth = getWidth() / Math.max(1, Math.min(count, TABS_PER_PAGE));
        for (int i = 0; i < count; i++) {
            final int index = i;
            final TextView tab = new TextView(getContext());
            tab.setText(adapter.getTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(8, 16, 8, 16);
            tab.setOnClickListener(v -> onTabClick(index));
            tabs.addView(tab, new LinearLayout.LayoutParams(tabWidth > 0 ? tabWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setSelectedTabIndex(selectedTabIndex);
        // Rounds up: 5 tabs make 2 pages, 3 tabs make 1 and 0 tabs make 0. The indicator shows
        // only when there is more than one page.
        final int pages = (count + TABS_PER_PAGE - 1) / TABS_PER_PAGE;
        pageIndicator.setCount(pages);
        Ui.setDisplaying(pageIndicator, pages > 1);
    }

    private void onTabClick(int index) {
        adapter.setSelectedIndex(index);
        setSelectedTabIndex(index);
        if (listener != null) {
            listener.onTabSelect(index);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (adapter != null && w != oldw) {
            // Only a change of width matters, because tab widths depend on it alone. The rebuild
            // is posted so that it runs after the current layout pass instead of replacing
            // children during it.
            post(this::notifyDataSetChanged);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (pageIndicator != null && getWidth() > 0) {
            // One page of three tabs is exactly one view width, so this rounds the scroll to the
            // nearest page. With width 900, a scroll of 449 gives dot 0 and a scroll of 450 gives
            // dot 1.
            pageIndicator.setCurrentItem((l + getWidth() / 2) / getWidth());
        }
    }

    public interface OnTabSelectListener {
        void onTabSelect(int index);
    }
}
