/*
 * Wraps the program-details layout so callers reach its two date buttons, date panel, list,
 * player, date text and progress bar as typed fields instead of repeated lookups. Both inflate
 * overloads build the view tree from the layout resource and pass its root to bind. bind looks up
 * each child by id in a fixed order and creates the instance through the private constructor. If a
 * child is missing, binding stops with a NullPointerException that names that id, so a returned
 * binding never holds a null field.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.component.PlayerControl;

public final class LayoutProgramDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonNextDate;

  @NonNull
  public final Button buttonPrevDate;

  @NonNull
  public final RelativeLayout datePanel;

  @NonNull
  public final ListView list;

  @NonNull
  public final PlayerControl player;

  @NonNull
  public final TextView programDate;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so bind is the only caller, and it passes only views it has already checked for null.
   */
  private LayoutProgramDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonNextDate, @NonNull Button buttonPrevDate,
      @NonNull RelativeLayout datePanel, @NonNull ListView list, @NonNull PlayerControl player,
      @NonNull TextView programDate, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.buttonNextDate = buttonNextDate;
    this.buttonPrevDate = buttonPrevDate;
    this.datePanel = datePanel;
    this.list = list;
    this.player = player;
    this.programDate = programDate;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgramDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params generated by a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgramDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given. The parent only supplies
    // layout params for the root, and the addView below does the attaching. That way inflate
    // returns the layout's own root rather than the parent, and bind receives the right view.
    View root = inflater.inflate(R.layout.layout_program_details, parent, false);
    // A caller that passes true must also pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgramDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Each lookup breaks out of this labeled block on its first null. The break skips the return
    // and lands on the throw, with id still holding the failed lookup. For example, if
    // program_date is absent, the five earlier views resolve and the error names program_date.
    missingId: {
      id = R.id.button_next_date;
      Button buttonNextDate = rootView.findViewById(id);
      if (buttonNextDate == null) {
        break missingId;
      }

      id = R.id.button_prev_date;
      Button buttonPrevDate = rootView.findViewById(id);
      if (buttonPrevDate == null) {
        break missingId;
      }

      id = R.id.date_panel;
      RelativeLayout datePanel = rootView.findViewById(id);
      if (datePanel == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.player;
      PlayerControl player = rootView.findViewById(id);
      if (player == null) {
        break missingId;
      }

      id = R.id.program_date;
      TextView programDate = rootView.findViewById(id);
      if (programDate == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new LayoutProgramDetailsBinding((RelativeLayout) rootView, buttonNextDate,
          buttonPrevDate, datePanel, list, player, programDate, progressBar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
