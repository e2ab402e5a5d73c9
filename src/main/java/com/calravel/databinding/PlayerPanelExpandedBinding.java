/*
 * Gives typed access to the expanded player panel, including a nested binding for the seek bar
 * panel inside it. The inflate methods create the layout detached, optionally add it to a parent,
 * and then pass the new root to bind. The bind method requires the root to be a LinearLayout and
 * resolves each required child in order, failing on the first missing one. The root and
 * playerPanelContainer are the same object.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.component.HoloCircularProgressBar;
import com.calravel.pma.feature.share.view.SharePanel;

public final class PlayerPanelExpandedBinding implements ViewBinding {
    @NonNull
    public final LinearLayout bottomPlayerView;
    @NonNull
    public final HoloCircularProgressBar bufferProgress;
    @NonNull
    public final FrameLayout expandedPanelHeader;
    @NonNull
    public final MediaRouteButton mediaRouteButton;
    @NonNull
    public final ImageButton next;
    @NonNull
    public final ImageButton playPause;
    @NonNull
    public final LinearLayout playerPanelContainer;
    @NonNull
    public final ImageButton prev;
    /**
     * A whole binding rather than a view, so the seek bar and its two labels are reached through
     * progressControl's own fields.
     */
    @NonNull
    public final PlayerSeekbarPanelBinding progressControl;
    /**
     * Typed as LinearLayout; bind casts the root to this type, so getRoot can return it without a
     * further cast.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SharePanel sharePanel;
    @NonNull
    public final ImageButton stop;
    @NonNull
    public final ImageButton switchToLive;

    private PlayerPanelExpandedBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomPlayerView, @NonNull HoloCircularProgressBar bufferProgress, @NonNull FrameLayout expandedPanelHeader, @NonNull MediaRouteButton mediaRouteButton, @NonNull ImageButton next, @NonNull ImageButton playPause, @NonNull LinearLayout playerPanelContainer, @NonNull ImageButton prev, @NonNull PlayerSeekbarPanelBinding progressControl, @NonNull SharePanel sharePanel, @NonNull ImageButton stop, @NonNull ImageButton switchToLive) {
        this.rootView = rootView;
        this.bottomPlayerView = bottomPlayerView;
        this.bufferProgress = bufferProgress;
        this.expandedPanelHeader = expandedPanelHeader;
        this.mediaRouteButton = mediaRouteButton;
        this.next = next;
        this.playPause = playPause;
        this.playerPanelContainer = playerPanelContainer;
        this.prev = prev;
        this.progressControl = progressControl;
        this.sharePanel = sharePanel;
        this.stop = stop;
        this.switchToLive = switchToLive;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so layout parameters on the layout's root are not resolved against
     * any container.
     */
    @NonNull
    public static PlayerPanelExpandedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent to inflate lets the root's layout parameters be built for that parent while
     * the false flag keeps it unattached; addView then attaches it only when asked. If
     * attachToParent is true, parent must be non-null or addView fails with a
     * NullPointerException.
     */
    @NonNull
    public static PlayerPanelExpandedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.player__panel_expanded, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Follows the same pattern as the other bind methods: id always holds the ID being looked up,
     * so the exception names the first missing view.
     */
    @NonNull
    public static PlayerPanelExpandedBinding bind(@NonNull View rootView) {
        int id = R.id.bottomPlayerView;
        LinearLayout bottomPlayerView = rootView.findViewById(R.id.bottomPlayerView);
        if (bottomPlayerView != null) {
            id = R.id.bufferProgress;
            HoloCircularProgressBar bufferProgress = rootView.findViewById(R.id.bufferProgress);
            if (bufferProgress != null) {
                id = R.id.expanded_panel_header;
                FrameLayout expandedPanelHeader = rootView.findViewById(R.id.expanded_panel_header);
                if (expandedPanelHeader != null) {
                    id = R.id.media_route_button;
                    MediaRouteButton mediaRouteButton = rootView.findViewById(R.id.media_route_button);
                    if (mediaRouteButton != null) {
                        id = R.id.next;
                        ImageButton next = rootView.findViewById(R.id.next);
                        if (next != null) {
                            id = R.id.play_pause;
                            ImageButton playPause = rootView.findViewById(R.id.play_pause);
                            if (playPause != null) {
                                // No lookup here: the container is the root itself. The cast
                                // throws ClassCastException if the root is not a LinearLayout,
                                // before the remaining lookups run.
                                LinearLayout playerPanelContainer = (LinearLayout) rootView;
                                id = R.id.prev;
                                ImageButton prev = rootView.findViewById(R.id.prev);
                                if (prev != null) {
                                    id = R.id.progress_control;
                                    View progressControl = rootView.findViewById(R.id.progress_control);
                                    if (progressControl != null) {
                                        // Delegates to the seek bar binding's bind; if that
                                        // included view lacks one of its own children, the
                                        // exception thrown there propagates and names that child,
                                        // not progress_control.
                                        PlayerSeekbarPanelBinding binding_progressControl = PlayerSeekbarPanelBinding.bind(progressControl);
                                        id = R.id.sharePanel;
                                        SharePanel sharePanel = rootView.findViewById(R.id.sharePanel);
                                        if (sharePanel != null) {
                                            id = R.id.stop;
                                            ImageButton stop = rootView.findViewById(R.id.stop);
                                            if (stop != null) {
                                                id = R.id.switchToLive;
                                                ImageButton switchToLive = rootView.findViewById(R.id.switchToLive);
                                                if (switchToLive != null) {
                                                    // The root is cast a second time; it is the same
                                                    // object stored in playerPanelContainer.
                                                    return new PlayerPanelExpandedBinding((LinearLayout) rootView, bottomPlayerView, bufferProgress, expandedPanelHeader, mediaRouteButton, next, playPause, playerPanelContainer, prev, binding_progressControl, sharePanel, stop, switchToLive);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup, with id naming the view that was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
