package com.calravel.pra.registration.app;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Patterns;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pra.registration.Registration;
import com.calravel.rbm.RbmApi;

import java.io.IOException;

/**
 * Validates the form (a valid email and a password) and registers the user with the app's
 * server on a background thread. A taken email offers a password reset; any other failure shows
 * the service as unavailable.
 */
class PresenterImpl implements Registration.Presenter {

    private static final String TAG = "Registration";

    private final Registration.View mView;
    private final Resources mRes = App.ctx().getResources();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    PresenterImpl(Registration.View view) {
        mView = view;
    }

    @Override
    public void initialize() {
        Registration.FormConfig config = new Registration.FormConfig();
        config.skippable = mRes.getBoolean(R.bool.registration__skippable);
        config.hasGoogleSignIn = mRes.getBoolean(R.bool.registration__google_sign_in);
        mView.displayForm(config);
    }

    @Override
    public void onSubmitForm() {
        Registration.FormData data = new Registration.FormData();
        data.firstName = mView.getFirstName();
        data.lastName = mView.getLastName();
        data.email = mView.getEmail();
        data.password = mView.getPassword();

        boolean valid = true;
        if (!Patterns.EMAIL_ADDRESS.matcher(data.email).matches()) {
            mView.showEmailError(mRes.getString(R.string.registration__error_invalid_email));
            valid = false;
        }
        if (data.password.isEmpty()) {
            mView.showPasswordError(mRes.getString(R.string.registration__error_empty_password));
            valid = false;
        }
        if (valid) {
            register(data);
        }
    }

    @Override
    public void onSkip() {
        mView.goSuccess();
    }

    @Override
    public void onResetPassword() {
        mView.gotoResetPasswordScreen();
    }

    @Override
    public void onThirdPartySubmit(Registration.FormData data) {
        register(data);
    }

    private void register(Registration.FormData data) {
        mView.showProgress();
        new Thread(() -> {
            Boolean registered;
            try {
                registered = new RbmApi().register(data.firstName, data.lastName, data.email, data.password);
            } catch (IOException e) {
                Log.w(TAG, "register failed", e);
                registered = null;
            }
            final Boolean result = registered;
            mMain.post(() -> {
                mView.hideProgress();
                if (result == null) {
                    mView.showErrorServiceUnavailable();
                } else if (result) {
                    mView.goSuccess();
                } else {
                    mView.showResetPasswordPrompt();
                }
            });
        }).start();
    }
}
