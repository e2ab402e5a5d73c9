/*
 * Binds a layout whose root view is itself the login button, so no child lookups are needed. The
 * root and loginWithFacebook are one and the same Button.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

import java.util.Objects;

public final class RegistrationButtonLoginWithFacebookBinding implements ViewBinding {
    @NonNull
    private final Button rootView;
    @NonNull
    public final Button loginWithFacebook;

    private RegistrationButtonLoginWithFacebookBinding(@NonNull Button rootView, @NonNull Button loginWithFacebook) {
        this.rootView = rootView;
        this.loginWithFacebook = loginWithFacebook;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RegistrationButtonLoginWithFacebookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RegistrationButtonLoginWithFacebookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached with parent's layout parameters; addView runs only when
        // attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.registration__button_login_with_facebook, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Unlike the other bind methods there is no findViewById call; the root is cast to Button, so
     * a root of any other type throws ClassCastException. A null root fails earlier with a message
     * naming "rootView".
     */
    @NonNull
    public static RegistrationButtonLoginWithFacebookBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        Button button = (Button) rootView;
        // The same Button is passed twice, so getRoot and loginWithFacebook return the same view.
        return new RegistrationButtonLoginWithFacebookBinding(button, button);
    }
}
