/*
 * Binds an on-demand item whose FrameLayout root contains an icon ImageView and a title TextView.
 * The root is also exposed as parentView. bind, reached from both inflate methods, requires both
 * children.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class ItemOnDemandBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconImageView;

  /**
   * Same object as the root returned by getRoot, assigned in bind without a lookup.
   */
  @NonNull
  public final FrameLayout parentView;

  @NonNull
  public final TextView title;

  private ItemOnDemandBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconImageView,
      @NonNull FrameLayout parentView, @NonNull TextView title) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.parentView = parentView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnDemandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnDemandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_on_demand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnDemandBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break out of the block it identifies the
    // missing view for the error message.
    int id;
    missingId: {
      id = R.id.iconImageView;
      ImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the icon was found
      // but before the title is checked.
      FrameLayout parentView = (FrameLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ItemOnDemandBinding((FrameLayout) rootView, iconImageView, parentView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
