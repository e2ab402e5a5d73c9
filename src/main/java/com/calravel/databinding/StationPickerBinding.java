/*
 * Binds the station picker: a tab strip and a page indicator under a LinearLayout root. The
 * inflate methods build the layout unattached and optionally add it; bind resolves the two
 * children in order and fails on the first missing one. The root doubles as indicatorContainer.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.component.CirclePageIndicator;
import com.calravel.component.PagedTabsView;

public final class StationPickerBinding implements ViewBinding {
    @NonNull
    public final PagedTabsView indicator;
    @NonNull
    public final LinearLayout indicatorContainer;
    @NonNull
    public final CirclePageIndicator pageIndicator;
    @NonNull
    private final LinearLayout rootView;

    private StationPickerBinding(@NonNull LinearLayout rootView, @NonNull PagedTabsView indicator, @NonNull LinearLayout indicatorContainer, @NonNull CirclePageIndicator pageIndicator) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.indicatorContainer = indicatorContainer;
        this.pageIndicator = pageIndicator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static StationPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StationPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached against parent; addView attaches it only when asked, needing a
        // non-null parent.
        View root = inflater.inflate(R.layout.station_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StationPickerBinding bind(@NonNull View rootView) {
        // id starts at the first lookup's ID, so if indicator is missing the message names
        // R.id.indicator.
        int id = R.id.indicator;
        PagedTabsView indicator = rootView.findViewById(R.id.indicator);
        if (indicator != null) {
            // The container is the root itself; the cast throws ClassCastException if the root is
            // not a LinearLayout.
            LinearLayout indicatorContainer = (LinearLayout) rootView;
            CirclePageIndicator pageIndicator = rootView.findViewById(R.id.pageIndicator);
            if (pageIndicator != null) {
                return new StationPickerBinding((LinearLayout) rootView, indicator, indicatorContainer, pageIndicator);
            }
            // Set only after the page indicator lookup has returned null, so the message then
            // names R.id.pageIndicator; a missing indicator skips this line and keeps
            // R.id.indicator.
            id = R.id.pageIndicator;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
