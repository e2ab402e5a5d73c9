/*
 * Binds a playlist item layout whose LinearLayout root holds a RecyclerView list and two text
 * views. bind checks the three children in order and exposes the root twice, through getRoot and
 * as playlistView. Both inflate methods delegate to bind.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class ItemLivePlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView playlistListView;

  /**
   * Not looked up by ID: bind assigns the root itself, so this is always the object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout playlistView;

  @NonNull
  public final TextView programTextView;

  @NonNull
  public final TextView title;

  private ItemLivePlaylistBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView playlistListView, @NonNull LinearLayout playlistView,
      @NonNull TextView programTextView, @NonNull TextView title) {
    this.rootView = rootView;
    this.playlistListView = playlistListView;
    this.playlistView = playlistView;
    this.programTextView = programTextView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLivePlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLivePlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.item_live_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLivePlaylistBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.playlistListView;
      RecyclerView playlistListView = rootView.findViewById(id);
      if (playlistListView == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a LinearLayout throws
      // ClassCastException before programTextView and title are checked, even if those are also
      // missing.
      LinearLayout playlistView = (LinearLayout) rootView;

      id = R.id.programTextView;
      TextView programTextView = rootView.findViewById(id);
      if (programTextView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ItemLivePlaylistBinding((LinearLayout) rootView, playlistListView, playlistView,
          programTextView, title);
    }
    // Reached only through a break, with id set to the failing lookup, for example
    // R.id.programTextView when the list was found but that text view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
