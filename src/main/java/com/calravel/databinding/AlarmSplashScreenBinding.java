/*
 * Binds the alarm splash screen layout, a RelativeLayout root with an alarm icon, alarm time, app
 * title, current time and a cancel panel holding a button and label, to typed fields. inflate
 * builds the view tree and passes it to bind, which resolves each of the seven children by id in a
 * fixed order. A missing child stops the binding with a NullPointerException naming that child's
 * resource, so a layout that lacks any of these views cannot yield a partly filled binding.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class AlarmSplashScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView alarmIcon;

  @NonNull
  public final TextView alarmTime;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final TextView cancelLabel;

  @NonNull
  public final RelativeLayout cancelPanel;

  @NonNull
  public final TextView currentTime;

  private AlarmSplashScreenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView alarmIcon,
      @NonNull TextView alarmTime, @NonNull TextView appTitle, @NonNull ImageView cancelButton,
      @NonNull TextView cancelLabel, @NonNull RelativeLayout cancelPanel,
      @NonNull TextView currentTime) {
    this.rootView = rootView;
    this.alarmIcon = alarmIcon;
    this.alarmTime = alarmTime;
    this.appTitle = appTitle;
    this.cancelButton = cancelButton;
    this.cancelLabel = cancelLabel;
    this.cancelPanel = cancelPanel;
    this.currentTime = currentTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmSplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmSplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attachment happens afterwards and
    // only when requested, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.alarm_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmSplashScreenBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Checks run alarm_icon, alarm_time, app_title, cancel_button, cancel_label, cancel_panel,
    // current_time; only the first missing one is reported, so with alarm_time and current_time
    // both absent the message names alarm_time.
    missingId: {
      id = R.id.alarm_icon;
      ImageView alarmIcon = rootView.findViewById(id);
      if (alarmIcon == null) {
        break missingId;
      }

      id = R.id.alarm_time;
      TextView alarmTime = rootView.findViewById(id);
      if (alarmTime == null) {
        break missingId;
      }

      id = R.id.app_title;
      TextView appTitle = rootView.findViewById(id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      ImageView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancel_label;
      TextView cancelLabel = rootView.findViewById(id);
      if (cancelLabel == null) {
        break missingId;
      }

      // cancel_panel is looked up from the root like every other child, not from within another
      // found view.
      id = R.id.cancel_panel;
      RelativeLayout cancelPanel = rootView.findViewById(id);
      if (cancelPanel == null) {
        break missingId;
      }

      id = R.id.current_time;
      TextView currentTime = rootView.findViewById(id);
      if (currentTime == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root must be a RelativeLayout or this
      // cast throws ClassCastException.
      return new AlarmSplashScreenBinding((RelativeLayout) rootView, alarmIcon, alarmTime, appTitle,
          cancelButton, cancelLabel, cancelPanel, currentTime);
    }
    // The numeric id is turned into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
