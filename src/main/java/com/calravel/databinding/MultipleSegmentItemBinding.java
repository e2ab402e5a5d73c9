/*
 * Binds one list item with a RelativeLayout root holding an item image button, a title and a
 * description. The inflate overloads build the tree and pass the root to bind. bind looks up the
 * three children in order and builds the binding only if all three are found.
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

public final class MultipleSegmentItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemButton;

  @NonNull
  public final TextView segmentDescription;

  @NonNull
  public final TextView segmentTitle;

  private MultipleSegmentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemButton, @NonNull TextView segmentDescription,
      @NonNull TextView segmentTitle) {
    this.rootView = rootView;
    this.itemButton = itemButton;
    this.segmentDescription = segmentDescription;
    this.segmentTitle = segmentTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleSegmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleSegmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root get the parent's layout params
    // while inflate still returns the root itself.
    View root = inflater.inflate(R.layout.multiple_segment_item, parent, false);
    // Attaching needs a non-null parent; passing true with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleSegmentItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // The lookups go item_button, then segment_description, then segment_title. The first null
    // breaks here, so if segment_title is missing, the other two have resolved and the error names
    // segment_title.
    missingId: {
      id = R.id.item_button;
      ImageView itemButton = rootView.findViewById(id);
      if (itemButton == null) {
        break missingId;
      }

      id = R.id.segment_description;
      TextView segmentDescription = rootView.findViewById(id);
      if (segmentDescription == null) {
        break missingId;
      }

      id = R.id.segment_title;
      TextView segmentTitle = rootView.findViewById(id);
      if (segmentTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, or it throws ClassCastException.
      return new MultipleSegmentItemBinding((RelativeLayout) rootView, itemButton,
          segmentDescription, segmentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
