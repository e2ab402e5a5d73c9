/*
 * Binds the favorites station layout, a LinearLayout root holding one RecyclerView. The inflate
 * methods build it unattached and optionally add it to a parent; bind finds the list or throws.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class StationLayoutFavoritesBinding implements ViewBinding {
    @NonNull
    public final RecyclerView grid;
    @NonNull
    private final LinearLayout rootView;

    private StationLayoutFavoritesBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView grid) {
        this.rootView = rootView;
        this.grid = grid;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static StationLayoutFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StationLayoutFavoritesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; parent supplies layout parameters and receives the root only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.station_layout_favorites, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With a single required view there is no id tracking variable; the error message names
     * R.id.grid directly.
     */
    @NonNull
    public static StationLayoutFavoritesBinding bind(@NonNull View rootView) {
        RecyclerView grid = rootView.findViewById(R.id.grid);
        if (grid != null) {
            // The cast requires a LinearLayout root and throws ClassCastException for any other
            // type.
            return new StationLayoutFavoritesBinding((LinearLayout) rootView, grid);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.grid)));
    }
}
