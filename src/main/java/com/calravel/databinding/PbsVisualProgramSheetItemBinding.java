/*
 * Binds a list item with a LinearLayout root holding a title, a description and a container for
 * images. The inflate overloads build the tree and pass the root to bind. bind resolves the three
 * children in order and fails with the first missing id.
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

public final class PbsVisualProgramSheetItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView visualDescription;

  @NonNull
  public final LinearLayout visualImages;

  @NonNull
  public final TextView visualTitle;

  private PbsVisualProgramSheetItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView visualDescription, @NonNull LinearLayout visualImages,
      @NonNull TextView visualTitle) {
    this.rootView = rootView;
    this.visualDescription = visualDescription;
    this.visualImages = visualImages;
    this.visualTitle = visualTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsVisualProgramSheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsVisualProgramSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the root for bind; the parent only shapes layout
    // params.
    View root = inflater.inflate(R.layout.pbs_visual_program_sheet_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsVisualProgramSheetItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // The order is visual_description, visual_images, visual_title. For example, if visual_images
    // is absent, visual_description was found and the thrown message names visual_images.
    missingId: {
      id = R.id.visual_description;
      TextView visualDescription = rootView.findViewById(id);
      if (visualDescription == null) {
        break missingId;
      }

      id = R.id.visual_images;
      LinearLayout visualImages = rootView.findViewById(id);
      if (visualImages == null) {
        break missingId;
      }

      id = R.id.visual_title;
      TextView visualTitle = rootView.findViewById(id);
      if (visualTitle == null) {
        break missingId;
      }

      // visualImages and the root are both LinearLayouts; the root cast throws ClassCastException
      // if the layout's root is another type.
      return new PbsVisualProgramSheetItemBinding((LinearLayout) rootView, visualDescription,
          visualImages, visualTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
