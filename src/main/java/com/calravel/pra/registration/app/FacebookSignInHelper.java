/*
 * Wires a button to the Facebook login and forwards the outcome to a SignInHelperCallback. A tap
 * asks for the email and public_profile read permissions. A successful login starts an
 * asynchronous Graph "me" request, and that request's answer goes to the callback. The login
 * result only arrives if the host activity passes its onActivityResult calls on to this helper,
 * which hands them to its CallbackManager.
 */
package com.calravel.pra.registration.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Logs in with Facebook when the button is tapped, asks for the user's email and names and passes
 * them to the callback. A failed login passes a null email; a cancelled one passes nothing.
 */
public class FacebookSignInHelper {

    private final CallbackManager mCallbackManager = CallbackManager.Factory.create();

    public FacebookSignInHelper(View button, SignInHelperCallback callback) {
        // The callback is registered on the LoginManager singleton, tied to this helper's
        // CallbackManager.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), (user, response) -> {
                    // A null user gives the callback three nulls, the same as a login error, so
                    // the receiver cannot tell the two apart.
                    if (user == null) {
                        callback.onUserFound(null, null, null);
                    } else {
                        // optString with a null fallback passes null for any field the answer
                        // leaves out, such as an email the user did not share.
                        callback.onUserFound(user.optString("email", null), user.optString("first_name", null), user.optString("last_name", null));
                    }
                });
                Bundle parameters = new Bundle();
                // Without this fields list the me request would not return email, first_name and
                // last_name.
                parameters.putString("fields", "email,first_name,last_name");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                callback.onUserFound(null, null, null);
            }
        });
        // The view's context is cast to Activity, so the button must be inflated with an activity
        // as its context.
        button.setOnClickListener(v -> LoginManager.getInstance()
            .logInWithReadPermissions((Activity) v.getContext(), Arrays.asList("email", "public_profile")));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
