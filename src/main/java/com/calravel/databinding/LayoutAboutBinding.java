/*
 * Binds an about screen whose LinearLayout root holds an image, two link text views, a version
 * text view and a nested RelativeLayout. The names are crossed over: the private rootView_ field
 * holds the layout root returned by getRoot, while the public rootView field holds the child with
 * ID rootView. moreTab is the root again, so getRoot and moreTab return the same object.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class LayoutAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView link1;

  @NonNull
  public final TextView link2;

  @NonNull
  public final LinearLayout moreTab;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView versionText;

  private LayoutAboutBinding(@NonNull LinearLayout rootView_, @NonNull ImageView image,
      @NonNull TextView link1, @NonNull TextView link2, @NonNull LinearLayout moreTab,
      @NonNull RelativeLayout rootView, @NonNull TextView versionText) {
    this.rootView_ = rootView_;
    this.image = image;
    this.link1 = link1;
    this.link2 = link2;
    this.moreTab = moreTab;
    this.rootView = rootView;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static LayoutAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAboutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.link_1;
      TextView link1 = rootView.findViewById(id);
      if (link1 == null) {
        break missingId;
      }

      id = R.id.link_2;
      TextView link2 = rootView.findViewById(id);
      if (link2 == null) {
        break missingId;
      }

      // moreTab is the root cast to LinearLayout; a root of another type fails here, after image
      // and both links were found.
      LinearLayout moreTab = (LinearLayout) rootView;

      // Inside bind the names flip back: the parameter rootView is the layout root and the local
      // rootView_ is the found child, which the constructor stores in the public rootView field.
      id = R.id.rootView;
      RelativeLayout rootView_ = rootView.findViewById(id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = rootView.findViewById(id);
      if (versionText == null) {
        break missingId;
      }

      // Argument order matches the constructor: the root goes first, into the private rootView_
      // field, and the found child goes sixth, into the public rootView field.
      return new LayoutAboutBinding((LinearLayout) rootView, image, link1, link2, moreTab, rootView_,
          versionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
