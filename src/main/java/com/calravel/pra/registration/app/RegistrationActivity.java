/*
 * Shows a sign-up and login form and acts as the view for a Registration.Presenter. onCreate
 * inflates the form but doesn't display it; the form becomes the content only when the presenter
 * calls displayForm. The login button, Enter and IME Done each record the email before calling
 * onSubmitForm, so a later reset-password prompt can quote it. The Google and Facebook sign-in
 * helpers report back through onUserFound, which passes their profile to the presenter as
 * third-party form data. Activity results go to whichever helpers exist, and the activity finishes
 * with RESULT_OK on success or RESULT_CANCELED on back.
 */
package com.calravel.pra.registration.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.commons.android.util.Ui;
import com.calravel.pra.registration.Registration;
import com.calravel.utils.DialogUtils;

public class RegistrationActivity extends BaseActivity implements Registration.View, View.OnClickListener, View.OnKeyListener, TextView.OnEditorActionListener, SignInHelperCallback {

    private static final String TAG = "RegistrationActivity";
    /**
     * This request code is handed to the Google helper when displayForm creates it.
     */
    private static final int RC_SIGN_IN = 1;
    private FacebookSignInHelper mFacebookSignInHelper;

    private Registration.Presenter mPresenter;

    private View mForm;
    private TextView mFirstName;
    private TextView mLastName;
    private TextView mEmail;
    private TextView mPassword;
    private View mSkip;
    private View mLoginButton;

    private View mLoginGoogleBtn;
    private View mLoginFbBtn;
    private ProgressDialog mProgress;
    /**
     * Holds the email captured at submit time or from third-party sign-in, not the field's current
     * text. The reset-password prompt quotes it.
     */
    private String mLastSubmittedEmail;
    private GoogleSignInHelper mGoogleSignInHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        // The form is inflated with no parent and isn't set as content here. The lookups below run
        // on this detached tree.
        mForm = View.inflate(this, R.layout.registration__activity_registration, null);
        mFirstName = Ui.find(mForm, R.id.first_name);
        mLastName = Ui.find(mForm, R.id.last_name);
        mEmail = Ui.find(mForm, R.id.email);
        mPassword = Ui.find(mForm, R.id.password);
        mLoginButton = Ui.find(mForm, R.id.login);

        mLoginGoogleBtn = Ui.find(mForm, R.id.login_with_google);
        mLoginFbBtn = Ui.find(mForm, R.id.login_with_facebook);

        mSkip = Ui.find(mForm, R.id.skip);

        // Masks the password characters as they are typed.
        mPassword.setTransformationMethod(new PasswordTransformationMethod());

        mPassword.setOnEditorActionListener(this);
        mPassword.setOnKeyListener(this);

        mLoginButton.setOnClickListener(this);
        mSkip.setOnClickListener(this);

        // Facebook login is wired only when the SDK is already initialized. Otherwise the helper
        // stays null and its button gets no handler.
        if (FacebookSdk.isInitialized()) {
            mFacebookSignInHelper = new FacebookSignInHelper(mLoginFbBtn, this);
        }

        // initialize comes last, after every field is bound, since the presenter may call back
        // into this view.
        mPresenter = new PresenterImpl(this);
        mPresenter.initialize();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each helper may be null, so both are checked. The Google helper exists only after
        // displayForm enables it, and the Facebook helper only when the SDK was initialized.
        if (mGoogleSignInHelper != null) {
            mGoogleSignInHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (mFacebookSignInHelper != null) {
            mFacebookSignInHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press reports cancellation to the caller before closing.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void displayForm(Registration.FormConfig config) {
        setContentView(mForm);
        Ui.setVisibility(mSkip, config.skippable);
        Ui.setDisplaying(mLoginGoogleBtn, config.hasGoogleSignIn);
        // The Google helper is created only when the config enables it. Each call to displayForm
        // with that flag creates a new one.
        if (config.hasGoogleSignIn) {
            mGoogleSignInHelper = new GoogleSignInHelper(this, mLoginGoogleBtn, RC_SIGN_IN, this, true);
        }
        initHideKeyboardAction();
    }

    @Override
    public String getFirstName() {
        // Every getter trims its text, the password included, so surrounding spaces never reach
        // the presenter.
        return mFirstName.getText().toString().trim();
    }

    @Override
    public String getLastName() {
        return mLastName.getText().toString().trim();
    }

    @Override
    public String getEmail() {
        return mEmail.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return mPassword.getText().toString().trim();
    }

    @Override
    public void showEmailError(String error) {
        mEmail.setError(getString(R.string.registration__error_invalid_email));
    }

    @Override
    public void showPasswordError(String error) {
        mPassword.setError(error);
    }

    @Override
    public void showResetPasswordPrompt() {
        // The HTML markup in the string resource is rendered, with the stored email filled in.
        Spanned spanned = Html.fromHtml(
            getString(R.string.registration__reset_password_dialog,
                mLastSubmittedEmail
            )
        );

        new AlertDialog.Builder(this)
            .setTitle(getString(R.string.registration__error_login_failure))
            .setMessage(spanned)
            .setPositiveButton(getString(R.string.registration__reset_password),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming only notifies the presenter. Cancel just closes the dialog.
                        mPresenter.onResetPassword();
                    }
                }
            )
            .setNegativeButton(getString(R.string.popup_cancel), null)
            .show();
    }

    @Override
    public void gotoResetPasswordScreen() {
        // Opens the reset page in whichever app handles ACTION_VIEW for this URI.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.radio-service.example/user/reset_request")));
    }

    @Override
    public void goSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showErrorServiceUnavailable() {
        DialogUtils.showErrorDialog(this, R.string.registration_service_unavailable);
    }

    @Override
    public void showProgress() {
        // Any dialog already showing is dismissed first, so repeated calls keep at most one
        // progress dialog.
        hideProgress();
        mProgress = DialogUtils.showProgressDialog(this);
    }

    @Override
    public void hideProgress() {
        if (mProgress != null) {
            // Clearing the reference makes repeated calls to hideProgress do nothing.
            mProgress.dismiss();
            mProgress = null;
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.login:
                // This is the same capture-then-submit sequence used by the Enter and IME Done
                // paths.
                mLastSubmittedEmail = getEmail();
                mPresenter.onSubmitForm();
                break;

            case R.id.skip:
                mPresenter.onSkip();
                break;
        }
    }

    /**
     * Returning false lets the field still handle the Enter key normally. Enter here and IME Done
     * below capture the email as the login button does.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        final int id = view.getId();
        switch (id) {
            case R.id.password:
                // Only ACTION_DOWN submits, so one Enter press, which sends both down and up
                // events, submits once.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mLastSubmittedEmail = getEmail();
                    mPresenter.onSubmitForm();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        final int id = view.getId();
        switch (id) {
            case R.id.password:
                // Only IME Done submits. Other editor actions fall through, and returning false
                // leaves the default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mLastSubmittedEmail = getEmail();
                    mPresenter.onSubmitForm();
                }
                break;
        }
        return false;
    }

    @Override
    public void onUserFound(String email, String firstName, String lastName) {
        // The email is stored even when null. A null email is reported as service unavailable, and
        // no submission happens.
        mLastSubmittedEmail = email;
        if (email != null) {
            Registration.FormData data = new Registration.FormData();
            data.firstName = firstName;
            data.lastName = lastName;
            data.email = email;
            mPresenter.onThirdPartySubmit(data);
        } else {
            showErrorServiceUnavailable();
        }
    }

    private void initHideKeyboardAction() {
        mForm.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the form background hides the soft keyboard, using each field's
                    // window token in turn.
                    final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mFirstName.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mLastName.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
                }
            }
        );
    }
}
