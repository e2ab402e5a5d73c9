package com.calravel.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image of a PBS program box.
 */
public class ImageViewWithResizer extends AppCompatImageView {

    /**
     * Only the (Context, AttributeSet) constructor exists, which is the one layout inflation
     * calls.
     */
    public ImageViewWithResizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
