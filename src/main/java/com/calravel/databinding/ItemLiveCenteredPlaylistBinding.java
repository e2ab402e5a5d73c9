/*
 * Wraps one inflated playlist row whose root is a RelativeLayout and holds direct references to
 * its eleven child views, so callers skip repeated lookups. Callers either inflate the layout
 * through one of the two inflate methods or pass an already inflated view to bind. Both paths end
 * in bind, which finds every child by ID and then calls the private constructor. All eleven
 * children are required, so a layout missing any of them fails at bind time rather than when a
 * field is later used.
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

/**
 * Instances are only created through bind, so every public field is non-null once an instance
 * exists.
 */
public final class ItemLiveCenteredPlaylistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView additionalText;

  @NonNull
  public final TextView amazonTextView;

  @NonNull
  public final TextView arkivTextView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView itunesTextView;

  /**
   * Found by ID like the other children, so it is a nested RelativeLayout, or the root itself if
   * the root carries this ID.
   */
  @NonNull
  public final RelativeLayout playlistView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  private ItemLiveCenteredPlaylistBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView additionalText, @NonNull TextView amazonTextView,
      @NonNull TextView arkivTextView, @NonNull ImageView background,
      @NonNull ImageView iconImageView, @NonNull TextView itunesTextView,
      @NonNull RelativeLayout playlistView, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4) {
    this.rootView = rootView;
    this.additionalText = additionalText;
    this.amazonTextView = amazonTextView;
    this.arkivTextView = arkivTextView;
    this.background = background;
    this.iconImageView = iconImageView;
    this.itunesTextView = itunesTextView;
    this.playlistView = playlistView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveCenteredPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveCenteredPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attaching, because inflating with attachToRoot true
    // would return parent instead of the layout root that bind expects. Passing attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_live_centered_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveCenteredPlaylistBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return. Control only reaches
    // the code after the block when a view is missing, and id then still holds the ID that was
    // being searched.
    missingId: {
      id = R.id.additional_text;
      TextView additionalText = rootView.findViewById(id);
      if (additionalText == null) {
        break missingId;
      }

      id = R.id.amazonTextView;
      TextView amazonTextView = rootView.findViewById(id);
      if (amazonTextView == null) {
        break missingId;
      }

      id = R.id.arkivTextView;
      TextView arkivTextView = rootView.findViewById(id);
      if (arkivTextView == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.itunesTextView;
      TextView itunesTextView = rootView.findViewById(id);
      if (itunesTextView == null) {
        break missingId;
      }

      id = R.id.playlistView;
      RelativeLayout playlistView = rootView.findViewById(id);
      if (playlistView == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      // The cast happens only after all lookups succeed, so a root that is not a RelativeLayout
      // throws ClassCastException here instead of the missing-view error.
      return new ItemLiveCenteredPlaylistBinding((RelativeLayout) rootView, additionalText,
          amazonTextView, arkivTextView, background, iconImageView, itunesTextView, playlistView,
          text1, text2, text3, text4);
    }
    // If, say, only text3 is absent, id equals R.id.text3 here and the message ends with that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
