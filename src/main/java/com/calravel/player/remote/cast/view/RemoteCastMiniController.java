// Stand-in for the Cast mini controller (Cast is a device): an empty view that stays hidden.
package com.calravel.player.remote.cast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RemoteCastMiniController extends FrameLayout {
    public RemoteCastMiniController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // GONE from construction, so the view takes no layout space.
        setVisibility(GONE);
    }
}
