/*
 * Binds the timer row layout, a CustomLayout root holding a label, an on/off CustomSwitch and a
 * time text, to typed fields. inflate builds the tree and bind resolves the three children by id,
 * throwing with the name of the first missing one. FragmentAlarmBinding calls bind twice on
 * included copies of this layout, once for the alarm row and once for the sleep timer row.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.app.CustomLayout;
import com.calravel.app.CustomSwitch;

public final class AppLayoutTimerBinding implements ViewBinding {
  @NonNull
  private final CustomLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final CustomSwitch onOff;

  @NonNull
  public final TextView time;

  private AppLayoutTimerBinding(@NonNull CustomLayout rootView, @NonNull TextView label,
      @NonNull CustomSwitch onOff, @NonNull TextView time) {
    this.rootView = rootView;
    this.label = label;
    this.onOff = onOff;
    this.time = time;
  }

  @Override
  @NonNull
  public CustomLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppLayoutTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppLayoutTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent for layout params only; the view is added afterwards when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.app__layout_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppLayoutTimerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Lookups search only below the given root, which is why two included copies of this layout
    // can share these ids within one screen; order is label, on_off, time, and the first missing
    // one is reported.
    missingId: {
      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.on_off;
      CustomSwitch onOff = rootView.findViewById(id);
      if (onOff == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // The given root must itself be a CustomLayout, so bind must be passed the row's outer view,
      // not a child of it.
      return new AppLayoutTimerBinding((CustomLayout) rootView, label, onOff, time);
    }
    // The message carries the full resource name of the missing id, such as one ending in
    // id/on_off.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
