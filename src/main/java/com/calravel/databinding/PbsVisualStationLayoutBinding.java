/*
 * Binds a station schedule screen with a LinearLayout root. It exposes ten view fields: a
 * navigation bar, two day containers with a delimiter text between them, program and time sheet
 * containers, a progress bar and a horizontal scroll view. The inflate overloads build the tree
 * from the layout resource and pass the root to bind. bind runs through the lookups in field order
 * and builds the binding through the private constructor once all have succeeded. If any lookup
 * returns null, it throws a NullPointerException naming the id that was being resolved.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.pra.pbs.passport.view.SimpleTextBar;

public final class PbsVisualStationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleTextBar navigationBar;

  @NonNull
  public final LinearLayout pbsScheduleVisualDay1;

  @NonNull
  public final LinearLayout pbsScheduleVisualDay2;

  @NonNull
  public final TextView pbsScheduleVisualDayDelimiter;

  @NonNull
  public final LinearLayout programSheet;

  @NonNull
  public final LinearLayout programSheet1;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final LinearLayout timeSheet;

  @NonNull
  public final LinearLayout timeSheet1;

  /**
   * Private, so instances only come from bind, after every argument has been checked for null.
   */
  private PbsVisualStationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleTextBar navigationBar, @NonNull LinearLayout pbsScheduleVisualDay1,
      @NonNull LinearLayout pbsScheduleVisualDay2,
      @NonNull TextView pbsScheduleVisualDayDelimiter, @NonNull LinearLayout programSheet,
      @NonNull LinearLayout programSheet1, @NonNull ProgressBar progressBar,
      @NonNull HorizontalScrollView scrollView, @NonNull LinearLayout timeSheet,
      @NonNull LinearLayout timeSheet1) {
    this.rootView = rootView;
    this.navigationBar = navigationBar;
    this.pbsScheduleVisualDay1 = pbsScheduleVisualDay1;
    this.pbsScheduleVisualDay2 = pbsScheduleVisualDay2;
    this.pbsScheduleVisualDayDelimiter = pbsScheduleVisualDayDelimiter;
    this.programSheet = programSheet;
    this.programSheet1 = programSheet1;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.timeSheet = timeSheet;
    this.timeSheet1 = timeSheet1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsVisualStationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsVisualStationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated LinearLayout root, not the parent, comes back and
    // reaches bind. The parent, if given, still determines the root's layout params.
    View root = inflater.inflate(R.layout.pbs_visual_station_layout, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException, so callers
    // must pair them.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsVisualStationLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this block to the throw, with id left at the failing
    // lookup. For example, if scroll_view is absent, the navigation bar, day views, delimiter,
    // sheets and progress bar have already resolved and the message names scroll_view.
    missingId: {
      id = R.id.navigation_bar;
      // SimpleTextBar is found like any other view; a tree with no view of that id stops binding
      // at this first lookup.
      SimpleTextBar navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.pbs_schedule_visual_day1;
      LinearLayout pbsScheduleVisualDay1 = rootView.findViewById(id);
      if (pbsScheduleVisualDay1 == null) {
        break missingId;
      }

      id = R.id.pbs_schedule_visual_day2;
      LinearLayout pbsScheduleVisualDay2 = rootView.findViewById(id);
      if (pbsScheduleVisualDay2 == null) {
        break missingId;
      }

      id = R.id.pbs_schedule_visual_day_delimiter;
      TextView pbsScheduleVisualDayDelimiter = rootView.findViewById(id);
      if (pbsScheduleVisualDayDelimiter == null) {
        break missingId;
      }

      id = R.id.program_sheet;
      LinearLayout programSheet = rootView.findViewById(id);
      if (programSheet == null) {
        break missingId;
      }

      id = R.id.program_sheet;
      LinearLayout programSheet1 = rootView.findViewById(id);
      if (programSheet1 == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      HorizontalScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.time_sheet;
      LinearLayout timeSheet = rootView.findViewById(id);
      if (timeSheet == null) {
        break missingId;
      }

      id = R.id.time_sheet;
      LinearLayout timeSheet1 = rootView.findViewById(id);
      if (timeSheet1 == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; another root type throws ClassCastException.
      return new PbsVisualStationLayoutBinding((LinearLayout) rootView, navigationBar,
          pbsScheduleVisualDay1, pbsScheduleVisualDay2, pbsScheduleVisualDayDelimiter,
          programSheet, programSheet1, progressBar, scrollView, timeSheet, timeSheet1);
    }
    // getResourceName converts the numeric id into its resource name so the exception identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
