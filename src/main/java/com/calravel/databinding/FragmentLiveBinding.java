/*
 * Binds the live screen's views to fields once, at construction, so callers reach them without
 * further lookups. bind casts the given root to RelativeLayout, and the nested Stations wraps the
 * included station-tab row the same way. No field is checked: findViewById gives null for an id
 * the layout lacks, and that field then holds null.
 */
package com.calravel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.component.CirclePageIndicator;
import com.calravel.component.PagedTabsView;
import com.calravel.fragments.StationGroupView;
import com.calravel.view.UnderwritingWebView;

/**
 * Holds the views of fragment_live; stations holds the station tabs.
 */
public final class FragmentLiveBinding implements ViewBinding {
  private final RelativeLayout rootView;
  public final LinearLayout adContainer;
  public final ImageView background;
  public final SwipeRefreshLayout stationGroupSwipeLayout;
  public final StationGroupView stationGroupView;
  public final Stations stations;
  public final UnderwritingWebView underwritingAdView;

  private FragmentLiveBinding(RelativeLayout rootView) {
    this.rootView = rootView;
    adContainer = rootView.findViewById(R.id.adContainer);
    background = rootView.findViewById(R.id.background);
    stationGroupSwipeLayout = rootView.findViewById(R.id.stationGroupSwipeLayout);
    stationGroupView = rootView.findViewById(R.id.stationGroupView);
    // The view with id stations must be a LinearLayout holding tabs and pageIndicator, because
    // Stations looks both up inside that view and not in the whole screen.
    stations = new Stations(rootView.findViewById(R.id.stations));
    underwritingAdView = rootView.findViewById(R.id.underwritingAdView);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveBinding bind(@NonNull View rootView) {
    // A root of any other view type fails the cast with ClassCastException.
    return new FragmentLiveBinding((RelativeLayout) rootView);
  }

  /** The station tabs and their page dots. */
  public static final class Stations implements ViewBinding {
    private final LinearLayout rootView;
    public final PagedTabsView tabs;
    public final CirclePageIndicator pageIndicator;

    /**
     * Package-private: only the outer binding builds it, from the view it found.
     */
    Stations(LinearLayout rootView) {
      this.rootView = rootView;
      tabs = rootView.findViewById(R.id.tabs);
      pageIndicator = rootView.findViewById(R.id.pageIndicator);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }
  }
}
