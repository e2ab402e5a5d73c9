/*
 * Binds the seek bar panel: a SeekBar with one text label on each side, under a LinearLayout root.
 * It can be inflated on its own or bound to an existing view, which is how the expanded player
 * panel binds the copy included in its layout.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class PlayerSeekbarPanelBinding implements ViewBinding {
    @NonNull
    public final SeekBar progress;
    @NonNull
    public final TextView progressTextLeft;
    @NonNull
    public final TextView progressTextRight;
    @NonNull
    private final LinearLayout rootView;

    private PlayerSeekbarPanelBinding(@NonNull LinearLayout rootView, @NonNull SeekBar progress, @NonNull TextView progressTextLeft, @NonNull TextView progressTextRight) {
        this.rootView = rootView;
        this.progress = progress;
        this.progressTextLeft = progressTextLeft;
        this.progressTextRight = progressTextRight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PlayerSeekbarPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates unattached with parent's layout parameters, then adds the root to parent only when
     * attachToParent is true; parent must then be non-null.
     */
    @NonNull
    public static PlayerSeekbarPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.player__seekbar_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up progress, then the left label, then the right label, updating id before each
     * lookup; if the left label is missing, for example, the message names
     * R.id.progress_text_left.
     */
    @NonNull
    public static PlayerSeekbarPanelBinding bind(@NonNull View rootView) {
        int id = R.id.progress;
        SeekBar progress = rootView.findViewById(R.id.progress);
        if (progress != null) {
            id = R.id.progress_text_left;
            TextView progressTextLeft = rootView.findViewById(R.id.progress_text_left);
            if (progressTextLeft != null) {
                id = R.id.progress_text_right;
                TextView progressTextRight = rootView.findViewById(R.id.progress_text_right);
                if (progressTextRight != null) {
                    // The cast requires the root to be a LinearLayout and throws
                    // ClassCastException otherwise.
                    return new PlayerSeekbarPanelBinding((LinearLayout) rootView, progress, progressTextLeft, progressTextRight);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
