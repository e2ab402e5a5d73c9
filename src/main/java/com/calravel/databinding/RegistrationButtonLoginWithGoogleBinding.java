/*
 * Binds a layout whose root view is itself the login button, so nothing needs to be looked up. The
 * root and loginWithGoogle are the same Button.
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

public final class RegistrationButtonLoginWithGoogleBinding implements ViewBinding {
    @NonNull
    public final Button loginWithGoogle;
    @NonNull
    private final Button rootView;

    private RegistrationButtonLoginWithGoogleBinding(@NonNull Button rootView, @NonNull Button loginWithGoogle) {
        this.rootView = rootView;
        this.loginWithGoogle = loginWithGoogle;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RegistrationButtonLoginWithGoogleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RegistrationButtonLoginWithGoogleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached against parent; addView runs only when attachToParent is true, and
        // parent must then be non-null.
        View root = inflater.inflate(R.layout.registration__button_login_with_google, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A null root fails with a message naming "rootView"; a root that is not a Button throws
     * ClassCastException at the cast.
     */
    @NonNull
    public static RegistrationButtonLoginWithGoogleBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        Button button = (Button) rootView;
        // The one Button fills both fields, so getRoot and loginWithGoogle give the same view.
        return new RegistrationButtonLoginWithGoogleBinding(button, button);
    }
}
