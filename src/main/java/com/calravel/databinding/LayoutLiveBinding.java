/*
 * Binds the live screen, whose RelativeLayout root contains an ad container, a background image, a
 * swipe-to-refresh layout, a StationGroupView and an UnderwritingWebView. bind, reached from both
 * inflate methods, finds the five children by ID and exposes the root again as liveTab. The custom
 * views are assigned from generic lookups, so a view with the right ID but another class fails
 * with ClassCastException rather than the missing-view error.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.fragments.StationGroupView;
import com.calravel.view.UnderwritingWebView;

public final class LayoutLiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final ImageView background;

  /**
   * Same object as getRoot(); bind casts the root rather than searching for it.
   */
  @NonNull
  public final RelativeLayout liveTab;

  /**
   * Declared as the androidx SwipeRefreshLayout, so the layout must use that class or a subclass
   * for this ID.
   */
  @NonNull
  public final SwipeRefreshLayout stationGroupSwipeLayout;

  @NonNull
  public final StationGroupView stationGroupView;

  @NonNull
  public final UnderwritingWebView underwritingAdView;

  private LayoutLiveBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout adContainer,
      @NonNull ImageView background, @NonNull RelativeLayout liveTab,
      @NonNull SwipeRefreshLayout stationGroupSwipeLayout,
      @NonNull StationGroupView stationGroupView,
      @NonNull UnderwritingWebView underwritingAdView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.background = background;
    this.liveTab = liveTab;
    this.stationGroupSwipeLayout = stationGroupSwipeLayout;
    this.stationGroupView = stationGroupView;
    this.underwritingAdView = underwritingAdView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attaching, because inflating with attachToRoot true
    // would return parent instead of the layout root that bind expects.
    View root = inflater.inflate(R.layout.layout_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.adContainer;
      LinearLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException, after adContainer
      // and background were already found.
      RelativeLayout liveTab = (RelativeLayout) rootView;

      id = R.id.stationGroupSwipeLayout;
      SwipeRefreshLayout stationGroupSwipeLayout = rootView.findViewById(id);
      if (stationGroupSwipeLayout == null) {
        break missingId;
      }

      id = R.id.stationGroupView;
      StationGroupView stationGroupView = rootView.findViewById(id);
      if (stationGroupView == null) {
        break missingId;
      }

      id = R.id.underwritingAdView;
      UnderwritingWebView underwritingAdView = rootView.findViewById(id);
      if (underwritingAdView == null) {
        break missingId;
      }

      return new LayoutLiveBinding((RelativeLayout) rootView, adContainer, background, liveTab,
          stationGroupSwipeLayout, stationGroupView, underwritingAdView);
    }
    // id holds the failing ID, for example R.id.underwritingAdView when only that view is missing,
    // so the message names the last view checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
