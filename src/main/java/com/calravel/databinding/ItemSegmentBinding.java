/*
 * Binds a segment row whose RelativeLayout root holds a button image, a title and a description.
 * Both inflate methods end in bind, which finds the three children by ID and casts the root only
 * once all are found.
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

public final class ItemSegmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as ImageView, so whatever view carries item_button in the layout must be an ImageView
   * or a subclass.
   */
  @NonNull
  public final ImageView itemButton;

  @NonNull
  public final TextView segmentDescription;

  @NonNull
  public final TextView segmentTitle;

  private ItemSegmentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemButton,
      @NonNull TextView segmentDescription, @NonNull TextView segmentTitle) {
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
  public static ItemSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards means bind always receives
    // the inflated layout's own root rather than parent. A null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.item_segment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSegmentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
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

      // ClassCastException arises here if the root is not a RelativeLayout, and only after all
      // three lookups pass.
      return new ItemSegmentBinding((RelativeLayout) rootView, itemButton, segmentDescription,
          segmentTitle);
    }
    // For instance, a layout lacking segment_title leaves id at R.id.segment_title, whose full
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
