/*
 * Binds the settings layout, whose LinearLayout root holds a ListView of settings. inflate builds
 * the tree and passes the root to bind. bind takes the root as the moreTab field and looks up the
 * list by id.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class LayoutSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout moreTab;

  @NonNull
  public final ListView settingsList;

  private LayoutSettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout moreTab,
      @NonNull ListView settingsList) {
    this.rootView = rootView;
    this.moreTab = moreTab;
    this.settingsList = settingsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root comes back for bind; the parent, if any, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.layout_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingsBinding bind(@NonNull View rootView) {
    // moreTab is the root itself, cast rather than looked up, so moreTab and getRoot() return the
    // same LinearLayout object.
    LinearLayout moreTab = (LinearLayout) rootView;

    // With only one lookup, the missing case throws inline instead of through a labeled block. The
    // message still names the absent id.
    int id = R.id.settings_list;
    ListView settingsList = rootView.findViewById(id);
    if (settingsList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LayoutSettingsBinding((LinearLayout) rootView, moreTab, settingsList);
  }
}
