/*
 * Binds the share panel's buttons and their container. It looks up every id inside the given root,
 * stops at the first one missing, then casts each found view to its type. The layout is a merge,
 * so the root is the parent view passed to bind, and getRoot gives that parent back.
 */
package com.calravel.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

/**
 * Binding for the share panel's icon row; the layout is a merge, so the root is the view it was
 * inflated into.
 */
public final class ViewSharePanelBinding implements ViewBinding {
    @NonNull
    public final ImageButton bookmarkButton;
    @NonNull
    public final ImageButton emailButton;
    @NonNull
    public final ImageButton facebookButton;
    @NonNull
    public final ImageButton messageButton;
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageButton shareButton;
    @NonNull
    public final LinearLayout shareIconContainer;
    @NonNull
    public final ImageButton twitterButton;

    private ViewSharePanelBinding(@NonNull View rootView, @NonNull ImageButton bookmarkButton, @NonNull ImageButton emailButton, @NonNull ImageButton facebookButton, @NonNull ImageButton messageButton, @NonNull ImageButton shareButton, @NonNull LinearLayout shareIconContainer, @NonNull ImageButton twitterButton) {
        this.rootView = rootView;
        this.bookmarkButton = bookmarkButton;
        this.emailButton = emailButton;
        this.facebookButton = facebookButton;
        this.messageButton = messageButton;
        this.shareButton = shareButton;
        this.shareIconContainer = shareIconContainer;
        this.twitterButton = twitterButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewSharePanelBinding bind(@NonNull View rootView) {
        // The order of the ids fixes each view's index: the constructor call below reads views[0]
        // to views[6] in this same order, so adding or moving an id means changing both places.
        int[] ids = {R.id.bookmarkButton, R.id.emailButton, R.id.facebookButton, R.id.messageButton, R.id.shareButton, R.id.shareIconContainer, R.id.twitterButton};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                // The message carries the resource name of the missing id, so it names the first
                // absent view; views after it are not checked.
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        // Index 5 is the container and the only LinearLayout; a found view of any other type fails
        // its cast with ClassCastException.
        return new ViewSharePanelBinding(rootView, (ImageButton) views[0], (ImageButton) views[1], (ImageButton) views[2], (ImageButton) views[3], (ImageButton) views[4], (LinearLayout) views[5], (ImageButton) views[6]);
    }
}
