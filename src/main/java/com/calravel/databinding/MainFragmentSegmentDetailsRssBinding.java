/*
 * Binds the views of a segment details screen that has a collapsing header, a filter panel and a
 * list. It uses requireViewById, so every field is non-null once construction succeeds. bind casts
 * the given root to CoordinatorLayout before any lookup runs.
 */
package com.calravel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.pma.feature.main.view.FilterPanelView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Holds the views of main_fragment_segment_details_rss.
 */
public final class MainFragmentSegmentDetailsRssBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final FilterPanelView filter;

  @NonNull
  public final ImageView headerImageView;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * requireViewById throws IllegalArgumentException at the first id the layout lacks, so a binding
   * is never built with a view missing.
   */
  private MainFragmentSegmentDetailsRssBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
    appBarLayout = rootView.requireViewById(R.id.appBarLayout);
    collapsingToolbarLayout = rootView.requireViewById(R.id.collapsingToolbarLayout);
    filter = rootView.requireViewById(R.id.filter);
    headerImageView = rootView.requireViewById(R.id.headerImageView);
    headerSubtitle = rootView.requireViewById(R.id.headerSubtitle);
    headerTitle = rootView.requireViewById(R.id.headerTitle);
    recyclerView = rootView.requireViewById(R.id.recyclerView);
    toolbar = rootView.requireViewById(R.id.toolbar);
  }

  /**
   * Returns the same CoordinatorLayout that was passed to bind.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentSegmentDetailsRssBinding bind(@NonNull View rootView) {
    // The cast runs first, so a root that is not a CoordinatorLayout fails with ClassCastException
    // before any lookup.
    return new MainFragmentSegmentDetailsRssBinding((CoordinatorLayout) rootView);
  }
}
