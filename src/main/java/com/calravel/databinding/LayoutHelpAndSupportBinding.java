/*
 * Binds a help screen whose whole layout is a single ExpandableListView, so no child lookups
 * happen and binding fails only for a null or wrongly typed root.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class LayoutHelpAndSupportBinding implements ViewBinding {
  @NonNull
  private final ExpandableListView rootView;

  /**
   * The same object as the root; bind passes the cast view for both constructor arguments.
   */
  @NonNull
  public final ExpandableListView helpListView;

  private LayoutHelpAndSupportBinding(@NonNull ExpandableListView rootView,
      @NonNull ExpandableListView helpListView) {
    this.rootView = rootView;
    this.helpListView = helpListView;
  }

  @Override
  @NonNull
  public ExpandableListView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHelpAndSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHelpAndSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_help_and_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHelpAndSupportBinding bind(@NonNull View rootView) {
    // The cast below accepts null without error, so this check is what keeps a null root from
    // producing a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ExpandableListView helpListView = (ExpandableListView) rootView;

    return new LayoutHelpAndSupportBinding(helpListView, helpListView);
  }
}
