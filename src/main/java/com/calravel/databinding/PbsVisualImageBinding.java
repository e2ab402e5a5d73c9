/*
 * Binds a layout made of a single ImageView, which is the binding's only view and its root.
 * inflate builds the view and bind wraps it after a null check.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class PbsVisualImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private PbsVisualImageBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsVisualImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsVisualImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ImageView itself comes back to bind; attaching is done by
    // addView below.
    View root = inflater.inflate(R.layout.pbs_visual_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsVisualImageBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only failure checked here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout root to be an ImageView, or it throws ClassCastException.
    return new PbsVisualImageBinding((ImageView) rootView);
  }
}
