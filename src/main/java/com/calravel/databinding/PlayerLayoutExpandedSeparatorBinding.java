/*
 * Binds an expanded-player separator layout whose root is kept as a plain View, with no child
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

public final class PlayerLayoutExpandedSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private PlayerLayoutExpandedSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerLayoutExpandedSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerLayoutExpandedSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the separator view comes back for bind; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.player__layout_expanded_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerLayoutExpandedSeparatorBinding bind(@NonNull View rootView) {
    // A null root is the only rejected input, because nothing inside the root is looked up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is stored as a plain View without a cast, so bind accepts any view type.
    return new PlayerLayoutExpandedSeparatorBinding(rootView);
  }
}
