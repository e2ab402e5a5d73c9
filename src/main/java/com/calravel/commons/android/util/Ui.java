package com.calravel.commons.android.util;

import androidx.core.widget.ImageViewCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.ContextCompat;
import android.widget.ImageView;
import android.graphics.drawable.Drawable;
import android.content.res.Resources;
import android.content.Context;
import android.view.View;

/**
 * View helpers.
 */
public final class Ui {
    private Ui() {
    }

    public static <T extends View> T find(View root, int id) {
        // The result type is inferred from the caller, so a wrong type fails with
        // ClassCastException at the caller.
        return root.findViewById(id);
    }

    /** Hidden views keep their space (INVISIBLE). */
    public static void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Views not displayed take no space (GONE). */
    public static void setDisplaying(View view, boolean displaying) {
        view.setVisibility(displaying ? View.VISIBLE : View.GONE);
    }

    public static boolean isVisible(View view) {
        // INVISIBLE and GONE both count as not visible.
        return view.getVisibility() == View.VISIBLE;
    }

    /** Tints the image with a colour state list resource. */
    public static void setTint(ImageView view, int colorRes) {
        // colorRes must be a colour state list or colour resource.
        ImageViewCompat.setImageTintList(view, ContextCompat.getColorStateList(view.getContext(), colorRes));
    }

    /** A copy of the drawable that can be tinted without changing the shared one. */
    public static Drawable getMutableDrawable(Resources res, int drawableRes) {
        // mutate() gives this drawable its own state, so tinting it leaves other uses of the
        // resource unchanged.
        return ResourcesCompat.getDrawable(res, drawableRes, null).mutate();
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        // For example, at density 2.0, 1.5 dp is 3 px, and at density 0.75, 3 dp rounds from 2.25
        // to 2 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
