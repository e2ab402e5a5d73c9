/*
 * Binds an item layout whose RelativeLayout root has no named children, so the binding holds only
 * that root. inflate builds the tree and bind wraps the root after a null check.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class PbsProgramSheetItemEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private PbsProgramSheetItemEmptyBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsProgramSheetItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsProgramSheetItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item root, not the parent, is returned and passed to bind.
    View root = inflater.inflate(R.layout.pbs_program_sheet_item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsProgramSheetItemEmptyBinding bind(@NonNull View rootView) {
    // The root is the only view this binding holds, so a null root is the one failure checked, and
    // it is rejected before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than RelativeLayout throws ClassCastException here.
    return new PbsProgramSheetItemEmptyBinding((RelativeLayout) rootView);
  }
}
