// Stand-in for the YouTube Android Player API's initialization result: the stand-in's fragment
// always initializes, so it has no failure to name.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    /**
     * Has no values, unlike the real enum.
     */
    ;

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
