/*
 * Binds a minimized item layout whose FrameLayout root has no named children, so the binding holds
 * only that root. inflate builds the tree, optionally attaches it, and bind wraps the root after a
 * null check.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class PbsVisualProgramSheetItemMinimizedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PbsVisualProgramSheetItemMinimizedBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsVisualProgramSheetItemMinimizedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsVisualProgramSheetItemMinimizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the FrameLayout root and not the parent; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.pbs_visual_program_sheet_item_minimized, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsVisualProgramSheetItemMinimizedBinding bind(@NonNull View rootView) {
    // A null root is the only case rejected, because no child views are looked up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires a FrameLayout root, or it throws ClassCastException.
    return new PbsVisualProgramSheetItemMinimizedBinding((FrameLayout) rootView);
  }
}
