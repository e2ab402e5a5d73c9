/*
 * Wires a button to Google sign-in. A tap starts the sign-in screen for a result under the
 * caller's request code. The host activity must pass its onActivityResult calls here so that the
 * returned account's email and names reach the callback. The email is only requested when
 * requestEmail is set.
 */
package com.calravel.pra.registration.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

/**
 * Signs in with Google when the button is tapped and passes the account's profile to the
 * callback. A cancelled or failed sign-in passes nothing.
 */
public class GoogleSignInHelper {

    private final int mRequestCode;
    private final SignInHelperCallback mCallback;

    public GoogleSignInHelper(Activity activity, View button, int requestCode, SignInHelperCallback callback, boolean requestEmail) {
        mRequestCode = requestCode;
        mCallback = callback;
        GoogleSignInOptions.Builder options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        if (requestEmail) {
            options.requestEmail();
        }
        GoogleSignInClient client = GoogleSignIn.getClient(activity, options.build());
        // The click handler captures the client, so one client serves every tap.
        button.setOnClickListener(v -> activity.startActivityForResult(client.getSignInIntent(), requestCode));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes belong to other screens or helpers and are ignored.
        if (requestCode != mRequestCode) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        // A failed or cancelled sign-in gives an unsuccessful task, and then the callback is not
        // called. Without requestEmail, the account's email is null.
        if (task.isSuccessful()) {
            GoogleSignInAccount account = task.getResult();
            mCallback.onUserFound(account.getEmail(), account.getGivenName(), account.getFamilyName());
        }
    }
}
