/*
 * Binds the edit-stations tab layout, a RelativeLayout root holding a drag-and-drop list of live
 * stations, to typed fields. inflate builds the tree and bind looks up the one child by id,
 * throwing with its resource name if it is absent. The liveTab field and getRoot return the same
 * root view.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.component.DragAndDropListView;

public final class EditStationsTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DragAndDropListView editLiveStations;

  @NonNull
  public final RelativeLayout liveTab;

  private EditStationsTabBinding(@NonNull RelativeLayout rootView,
      @NonNull DragAndDropListView editLiveStations, @NonNull RelativeLayout liveTab) {
    this.rootView = rootView;
    this.editLiveStations = editLiveStations;
    this.liveTab = liveTab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditStationsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditStationsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation; the view is added only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_stations_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditStationsTabBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Only edit_live_stations is looked up, so it is the only id this error path can report.
    missingId: {
      id = R.id.edit_live_stations;
      DragAndDropListView editLiveStations = rootView.findViewById(id);
      if (editLiveStations == null) {
        break missingId;
      }

      // The tab is the root itself, so no lookup is needed; a root that is not a RelativeLayout
      // fails this cast.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      return new EditStationsTabBinding((RelativeLayout) rootView, editLiveStations, rootView2);
    }
    // The numeric id becomes its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
