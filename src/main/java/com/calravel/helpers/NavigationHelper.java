package com.calravel.helpers;

import android.view.View;
import android.widget.ImageView;

import com.calravel.R;

/**
 * Parts of the screens' navigation bars.
 */
public final class NavigationHelper {
    /**
     * Static helpers only; never instantiated.
     */
    private NavigationHelper() {
    }

    /** Shows the app's header logo in the image view of that id. */
    public static void setupHeaderLogo(View view, int imageViewId) {
        ((ImageView) view.findViewById(imageViewId)).setImageResource(R.drawable.header_logo);
    }
}
