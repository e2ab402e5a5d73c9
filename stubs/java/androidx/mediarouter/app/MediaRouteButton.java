// Stand-in for androidx.mediarouter's route button (not served by the build's registry): a plain view.
package androidx.mediarouter.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws and does nothing, unlike the real route button.
 */
public class MediaRouteButton extends View {
    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
