/*
 * Binds an on-demand item whose LinearLayout root holds an icon of the ImageViewWithResizer type
 * and a title TextView. The root is exposed both through getRoot and as parentView. bind, called
 * by both inflate methods, requires both children.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.component.ImageViewWithResizer;

public final class ItemOnDemandPbsCoveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageViewWithResizer, so the view with this ID must be that class or a subclass. A
   * plain ImageView there fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final ImageViewWithResizer iconImageView;

  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final TextView title;

  private ItemOnDemandPbsCoveBinding(@NonNull LinearLayout rootView,
      @NonNull ImageViewWithResizer iconImageView, @NonNull LinearLayout parentView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.parentView = parentView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnDemandPbsCoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnDemandPbsCoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_on_demand_pbs_cove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnDemandPbsCoveBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup so the code after the block can name the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.iconImageView;
      ImageViewWithResizer iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      // The root is cast between the two lookups, so a wrong root type is reported before a
      // missing title.
      LinearLayout parentView = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ItemOnDemandPbsCoveBinding((LinearLayout) rootView, iconImageView, parentView,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
