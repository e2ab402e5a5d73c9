// Stand-in for Google sign-in (Play services): the user cancels unless a test sets account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** The account the user picks; null: the user cancels. Set by tests. */
    public static GoogleSignInAccount account;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Ignores the intent; only account decides.
        return account != null ? Tasks.forResult(account) : Tasks.<GoogleSignInAccount>forCanceled();
    }
}
