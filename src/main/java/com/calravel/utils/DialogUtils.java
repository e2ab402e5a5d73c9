/*
 * Static helpers that build and show Android dialogs: an error alert whose single OK button only
 * dismisses it, and a progress dialog handed back to the caller, who must dismiss it.
 */
package com.calravel.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows the app's standard dialogs.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static void showErrorDialog(Context context, int messageId) {
        new AlertDialog.Builder(context)
            .setMessage(messageId)
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }

    /** An indeterminate progress dialog that the user cannot cancel. */
    public static ProgressDialog showProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        // With cancel off, neither back nor an outside tap closes it, so it stays until the
        // returned handle is dismissed.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
