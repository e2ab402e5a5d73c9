/*
 * Binds the alarm fragment layout, a LinearLayout root containing two included timer rows, one for
 * the alarm and one for the sleep timer. bind finds each included row by its id on this layout,
 * then hands it to AppLayoutTimerBinding.bind, which resolves the label, switch and time inside
 * that row. The result gives one nested timer binding per row, so both rows can use the same inner
 * ids without clashing.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class FragmentAlarmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppLayoutTimerBinding alarm;

  @NonNull
  public final AppLayoutTimerBinding sleepTimer;

  private FragmentAlarmBinding(@NonNull LinearLayout rootView, @NonNull AppLayoutTimerBinding alarm,
      @NonNull AppLayoutTimerBinding sleepTimer) {
    this.rootView = rootView;
    this.alarm = alarm;
    this.sleepTimer = sleepTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the view is attached afterwards
    // when requested, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Only the outer ids alarm and sleep_timer go through this error path; a row that is found but
    // lacks an inner view throws from AppLayoutTimerBinding.bind instead, naming the inner id such
    // as one ending in id/label.
    missingId: {
      id = R.id.alarm;
      View alarm = rootView.findViewById(id);
      if (alarm == null) {
        break missingId;
      }
      // The nested bind searches only inside the found row, so the alarm row's label is never
      // confused with the sleep timer row's label.
      AppLayoutTimerBinding binding_alarm = AppLayoutTimerBinding.bind(alarm);

      id = R.id.sleep_timer;
      View sleepTimer = rootView.findViewById(id);
      if (sleepTimer == null) {
        break missingId;
      }
      AppLayoutTimerBinding binding_sleepTimer = AppLayoutTimerBinding.bind(sleepTimer);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentAlarmBinding((LinearLayout) rootView, binding_alarm, binding_sleepTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
