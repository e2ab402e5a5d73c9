/*
 * Gives typed, ready-made references to the views of the collapsed player panel, so callers look
 * each view up only once. The inflate method adds the layout into a caller-supplied parent and
 * then binds against that parent, so the parent becomes this binding's root. The bind method
 * resolves the nine required views in a fixed order and stops at the first one it cannot find. All
 * fields are final and set only by the private constructor, which only bind calls.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

import java.util.Objects;

public final class PlayerPanelCollapsedBinding implements ViewBinding {
    @NonNull
    public final ProgressBar bufferProgressMain;
    @NonNull
    public final ImageButton cancelButton;
    @NonNull
    public final ImageButton expandButton;
    @NonNull
    public final LinearLayout onDemandExtraPanel;
    @NonNull
    public final TextView ondemandInfoTitle;
    @NonNull
    public final FrameLayout playMainButtonView;
    @NonNull
    public final ImageButton playOnDemand;
    @NonNull
    public final ImageButton playPauseMain;
    /**
     * Holds whatever view was passed to bind; when the binding comes from inflate this is the
     * caller's parent group, not a view created from the layout, so getRoot returns that
     * container.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView switchToLiveCompressed;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null.
     */
    private PlayerPanelCollapsedBinding(@NonNull View rootView, @NonNull ProgressBar bufferProgressMain, @NonNull ImageButton cancelButton, @NonNull ImageButton expandButton, @NonNull LinearLayout onDemandExtraPanel, @NonNull TextView ondemandInfoTitle, @NonNull FrameLayout playMainButtonView, @NonNull ImageButton playOnDemand, @NonNull ImageButton playPauseMain, @NonNull TextView switchToLiveCompressed) {
        this.rootView = rootView;
        this.bufferProgressMain = bufferProgressMain;
        this.cancelButton = cancelButton;
        this.expandButton = expandButton;
        this.onDemandExtraPanel = onDemandExtraPanel;
        this.ondemandInfoTitle = ondemandInfoTitle;
        this.playMainButtonView = playMainButtonView;
        this.playOnDemand = playOnDemand;
        this.playPauseMain = playPauseMain;
        this.switchToLiveCompressed = switchToLiveCompressed;
    }

    /**
     * Declared as plain View because the root can be any container the caller passes in.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Unlike the three-argument form in the other bindings, there is no option to leave the views
     * detached, so parent is mandatory.
     */
    @NonNull
    public static PlayerPanelCollapsedBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Fails fast with a message naming "parent" before any inflation work is done.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the inflated content to parent.
        inflater.inflate(R.layout.player__panel_collapsed, parent);
        // Binding against parent means lookups search everything in that group; findViewById
        // returns the first match, so another view in parent with the same ID would be picked up
        // instead.
        return bind(parent);
    }

    /**
     * Each lookup is nested inside the previous success, and id is moved to the next view's ID
     * just before that view's lookup. When any lookup returns null, control falls out of all the
     * blocks with id naming exactly that view; for example, if the expand button is missing, id
     * still holds R.id.expandButton at the throw.
     */
    @NonNull
    public static PlayerPanelCollapsedBinding bind(@NonNull View rootView) {
        int id = R.id.bufferProgressMain;
        ProgressBar bufferProgressMain = rootView.findViewById(R.id.bufferProgressMain);
        if (bufferProgressMain != null) {
            id = R.id.cancelButton;
            ImageButton cancelButton = rootView.findViewById(R.id.cancelButton);
            if (cancelButton != null) {
                id = R.id.expandButton;
                ImageButton expandButton = rootView.findViewById(R.id.expandButton);
                if (expandButton != null) {
                    id = R.id.onDemandExtraPanel;
                    LinearLayout onDemandExtraPanel = rootView.findViewById(R.id.onDemandExtraPanel);
                    if (onDemandExtraPanel != null) {
                        id = R.id.ondemand_info_title;
                        TextView ondemandInfoTitle = rootView.findViewById(R.id.ondemand_info_title);
                        if (ondemandInfoTitle != null) {
                            id = R.id.playMainButtonView;
                            FrameLayout playMainButtonView = rootView.findViewById(R.id.playMainButtonView);
                            if (playMainButtonView != null) {
                                id = R.id.play_on_demand;
                                ImageButton playOnDemand = rootView.findViewById(R.id.play_on_demand);
                                if (playOnDemand != null) {
                                    id = R.id.play_pause_main;
                                    ImageButton playPauseMain = rootView.findViewById(R.id.play_pause_main);
                                    if (playPauseMain != null) {
                                        id = R.id.switchToLiveCompressed;
                                        TextView switchToLiveCompressed = rootView.findViewById(R.id.switchToLiveCompressed);
                                        if (switchToLiveCompressed != null) {
                                            return new PlayerPanelCollapsedBinding(rootView, bufferProgressMain, cancelButton, expandButton, onDemandExtraPanel, ondemandInfoTitle, playMainButtonView, playOnDemand, playPauseMain, switchToLiveCompressed);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null; getResourceName turns the integer ID into
        // its readable resource name for the message, so callers never receive a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
