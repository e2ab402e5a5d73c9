/*
 * Binds a collapsed-player separator layout whose root is kept as a plain View, with no child
 * lookups. inflate builds the view, optionally attaches it, and bind wraps it after a null check.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class PlayerLayoutCollapsedSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private PlayerLayoutCollapsedSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerLayoutCollapsedSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerLayoutCollapsedSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the separator view itself and not the parent.
    View root = inflater.inflate(R.layout.player__layout_collapsed_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerLayoutCollapsedSeparatorBinding bind(@NonNull View rootView) {
    // A null root is the only failure this binding checks, since it looks up no child views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No cast here: the root is stored as a plain View, so any root type the layout uses is
    // accepted.
    return new PlayerLayoutCollapsedSeparatorBinding(rootView);
  }
}
