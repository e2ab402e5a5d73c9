/*
 * Binds the live action bar layout, a LinearLayout root holding a header logo image and a pledge
 * image, to typed fields. Both inflate overloads end in bind, which looks up each child by id and
 * fails fast with the resource name of the first one it cannot find.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class ActionbarViewLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final ImageView pledgeImageView;

  private ActionbarViewLiveBinding(@NonNull LinearLayout rootView, @NonNull ImageView headerLogo,
      @NonNull ImageView pledgeImageView) {
    this.rootView = rootView;
    this.headerLogo = headerLogo;
    this.pledgeImageView = pledgeImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarViewLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarViewLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout params; the
    // view is then added only when asked. Passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.actionbar_view_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarViewLiveBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // The labeled block lets every failed lookup jump to the same error path, which reads the last
    // id assigned; header_logo is checked before pledgeImageView, so if both are absent
    // header_logo is reported.
    missingId: {
      id = R.id.header_logo;
      ImageView headerLogo = rootView.findViewById(id);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.pledgeImageView;
      ImageView pledgeImageView = rootView.findViewById(id);
      if (pledgeImageView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new ActionbarViewLiveBinding((LinearLayout) rootView, headerLogo, pledgeImageView);
    }
    // getResourceName gives the full package:type/entry form, for example a name ending in
    // id/pledgeImageView, so the message names the exact missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
