/*
 * Binds a large playlist item layout and exposes its children as fields after one pass of ID
 * lookups in bind, which both inflate methods call. The root is held as a plain View and is also
 * exposed as playlistView. It is never cast, so a root of any view type is accepted. Seven
 * children must be found, while infoSection and text4 may stay null, which callers must check
 * before use.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class ItemLiveLargePlaylistBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView amazonTextView;

  @NonNull
  public final TextView arkivTextView;

  @NonNull
  public final ImageView iconImageView;

  /**
   * Nullable because bind does not require it; a layout without info_section still binds and
   * leaves this null.
   */
  @Nullable
  public final LinearLayout infoSection;

  @NonNull
  public final TextView itunesTextView;

  /**
   * Same object as the root; the constructor receives rootView twice.
   */
  @NonNull
  public final View playlistView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  /**
   * Nullable for the same reason as infoSection: a layout lacking text4 binds with this field
   * null.
   */
  @Nullable
  public final TextView text4;

  private ItemLiveLargePlaylistBinding(@NonNull View rootView, @NonNull TextView amazonTextView,
      @NonNull TextView arkivTextView, @NonNull ImageView iconImageView,
      @Nullable LinearLayout infoSection, @NonNull TextView itunesTextView,
      @NonNull View playlistView, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @Nullable TextView text4) {
    this.rootView = rootView;
    this.amazonTextView = amazonTextView;
    this.arkivTextView = arkivTextView;
    this.iconImageView = iconImageView;
    this.infoSection = infoSection;
    this.itunesTextView = itunesTextView;
    this.playlistView = playlistView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveLargePlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveLargePlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment, when requested, happens only through addView, so bind runs on the inflated root
    // either way. A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_live_large_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveLargePlaylistBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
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

      id = R.id.iconImageView;
      ImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      // Not required; may be null.
      LinearLayout infoSection = rootView.findViewById(R.id.info_section);

      id = R.id.itunesTextView;
      TextView itunesTextView = rootView.findViewById(id);
      if (itunesTextView == null) {
        break missingId;
      }

      // The root doubles as playlistView, so no lookup or failure is possible for it.
      View playlistView = rootView;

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

      // Not required; may be null.
      TextView text4 = rootView.findViewById(R.id.text4);

      // rootView is passed uncast, so the only failures in this method are the seven required
      // lookups.
      return new ItemLiveLargePlaylistBinding(rootView, amazonTextView, arkivTextView, iconImageView,
          infoSection, itunesTextView, playlistView, text1, text2, text3, text4);
    }
    // id is still the ID of the lookup that broke out of the block, for example R.id.text2 when
    // only text2 is missing, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
