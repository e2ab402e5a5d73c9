/*
 * Binds the main content frame layout, whose root is a DrawerLayout, to typed fields: the content
 * frame, the left drawer, a player control and a remote cast mini controller. inflate builds the
 * tree and bind resolves the children by id in a fixed order, throwing with the name of the first
 * missing one. The drawerLayout field and getRoot return the same root view, which needs no
 * lookup.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.component.PlayerControl;
import com.calravel.player.remote.cast.view.RemoteCastMiniController;

public final class ContentFrameBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout leftDrawer;

  @NonNull
  public final PlayerControl player;

  @NonNull
  public final RemoteCastMiniController remotePlayerControl;

  private ContentFrameBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout leftDrawer,
      @NonNull PlayerControl player, @NonNull RemoteCastMiniController remotePlayerControl) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.leftDrawer = leftDrawer;
    this.player = player;
    this.remotePlayerControl = remotePlayerControl;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to it afterwards when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.content_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFrameBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Lookups run content_frame, left_drawer, player, remote_player_control; a break leaves id at
    // the first one that failed, so if player and remote_player_control are both absent the
    // message names player.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      // The drawer is the root itself, so it is taken by cast without a lookup; a root of another
      // type throws ClassCastException here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.left_drawer;
      FrameLayout leftDrawer = rootView.findViewById(id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.player;
      // The declared field types decide what each found view must be; findViewById's generic
      // return is cast to PlayerControl, so a view of another class under this id fails with
      // ClassCastException.
      PlayerControl player = rootView.findViewById(id);
      if (player == null) {
        break missingId;
      }

      id = R.id.remote_player_control;
      RemoteCastMiniController remotePlayerControl = rootView.findViewById(id);
      if (remotePlayerControl == null) {
        break missingId;
      }

      return new ContentFrameBinding((DrawerLayout) rootView, contentFrame, drawerLayout, leftDrawer,
          player, remotePlayerControl);
    }
    // getResourceName gives the package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
