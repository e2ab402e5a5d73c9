/*
 * Runs the registration screen for a Registration.View. initialize reads the skippable and Google
 * sign-in flags from resources. onSubmitForm reads the fields and validates them, and a valid form
 * goes to register, which posts it on a new thread and returns to the main thread to update the
 * view. Data from a sign-in service skips validation and goes straight to register.
 */
package com.calravel.pra.registration.app;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Patterns;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.pra.registration.Registration;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Validates the form (a valid email and a password) and registers the user with the app's
 * server on a background thread. A taken email offers a password reset; any other failure shows
 * the service as unavailable.
 */
class PresenterImpl implements Registration.Presenter {

    private static final String TAG = "Registration";
    private static final String REGISTER_URL = "https://www.tunedial.example/v2/users.xml";

    private final Registration.View mView;
    /**
     * Resources come from the application context when the presenter is created, not from the
     * view.
     */
    private final Resources mRes = App.ctx().getResources();
    /**
     * View updates made from the worker thread in register must go through this main-looper
     * handler.
     */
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

        // Both checks run before deciding. A bad email and an empty password therefore show their
        // errors together rather than one after the other.
        boolean valid = true;
        if (!Patterns.EMAIL_ADDRESS.matcher(data.email).matches()) {
            mView.showEmailError(mRes.getString(R.string.registration__error_invalid_email));
            valid = false;
        }
        // Only an empty password is refused, so a password of spaces gets through.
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
            // The result has three states: true means registered, false means the email is taken,
            // and null means the request failed. Only an IOException is caught here.
            Boolean registered;
            try {
                registered = post(data);
            } catch (IOException e) {
                Log.w(TAG, "register failed", e);
                registered = null;
            }
            final Boolean result = registered;
            // The view is only touched on the main thread. The worker thread ends after posting.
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

    /**
     * Posts the form to the app's server; a null password registers a user found by a sign-in
     * service.
     *
     * @return false when the server refuses the email as already registered (HTTP 409)
     * @throws IOException when the server cannot be reached or replies with another error
     */
    private static boolean post(Registration.FormData data) throws IOException {
        // put skips null values. A sign-in user's null password therefore leaves the password
        // field out of the form instead of sending it empty.
        FormBody.Builder form = new FormBody.Builder();
        put(form, "first_name", data.firstName);
        put(form, "last_name", data.lastName);
        put(form, "email", data.email);
        put(form, "password", data.password);
        Request request = new Request.Builder().url(REGISTER_URL).post(form.build()).build();
        // try-with-resources closes the response on every path, including the throw.
        try (Response response = Httpx.getClient().newCall(request).execute()) {
            // 409 is checked before isSuccessful because it is a non-2xx code that still gives a
            // definite answer: the email is already registered.
            if (response.code() == HttpURLConnection.HTTP_CONFLICT) {
                return false;
            }
            if (!response.isSuccessful()) {
                // Any other non-2xx code becomes an IOException, which register treats the same as
                // an unreachable server.
                throw new IOException("HTTP " + response.code() + " " + REGISTER_URL);
            }
            return true;
        }
    }

    private static void put(FormBody.Builder form, String name, String value) {
        if (value != null) {
            form.add(name, value);
        }
    }
}
