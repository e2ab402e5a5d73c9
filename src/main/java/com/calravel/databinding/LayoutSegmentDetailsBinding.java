/*
 * Binds the segment-details layout: an ad container, a content root, a player, a progress bar and
 * an UnderwritingWebView, all under a RelativeLayout root. The inflate overloads build the tree
 * from the layout resource and pass the root to bind. bind checks each child in turn and builds
 * the binding through the private constructor, or throws naming the first missing id.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.component.PlayerControl;
import com.calravel.view.UnderwritingWebView;

public final class LayoutSegmentDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adContainerView;

  @NonNull
  public final FrameLayout contentRoot;

  @NonNull
  public final PlayerControl player;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final UnderwritingWebView underwritingAdView;

  private LayoutSegmentDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout adContainerView, @NonNull FrameLayout contentRoot,
      @NonNull PlayerControl player, @NonNull ProgressBar progressBar,
      @NonNull UnderwritingWebView underwritingAdView) {
    this.rootView = rootView;
    this.adContainerView = adContainerView;
    this.contentRoot = contentRoot;
    this.player = player;
    this.progressBar = progressBar;
    this.underwritingAdView = underwritingAdView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSegmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSegmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not the parent, comes back. The parent
    // still shapes the root's layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.layout_segment_details, parent, false);
    // When attachToParent is true the parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSegmentDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // The lookups run in field order. The first null breaks to the throw with id set to that view.
    // For example, a missing player means adContainerView and contentRoot were found and the
    // message names player.
    missingId: {
      id = R.id.adContainerView;
      LinearLayout adContainerView = rootView.findViewById(id);
      if (adContainerView == null) {
        break missingId;
      }

      id = R.id.contentRoot;
      FrameLayout contentRoot = rootView.findViewById(id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.player;
      PlayerControl player = rootView.findViewById(id);
      if (player == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.underwritingAdView;
      UnderwritingWebView underwritingAdView = rootView.findViewById(id);
      if (underwritingAdView == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if the layout's root is
      // another type.
      return new LayoutSegmentDetailsBinding((RelativeLayout) rootView, adContainerView, contentRoot,
          player, progressBar, underwritingAdView);
    }
    // Only a break gets here, and id then holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
