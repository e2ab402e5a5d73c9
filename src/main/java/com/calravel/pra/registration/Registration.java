package com.calravel.pra.registration;

/**
 * The registration screen's contract: the view shows the form and its outcomes, the presenter
 * validates it and registers the user.
 */
public interface Registration {

    interface View {
        void displayForm(FormConfig config);

        String getFirstName();

        String getLastName();

        String getEmail();

        String getPassword();

        void showEmailError(String error);

        void showPasswordError(String error);

        /**
         * Offered when the server refuses the email as already registered.
         */
        void showResetPasswordPrompt();

        void gotoResetPasswordScreen();

        void goSuccess();

        /**
         * Shown for any failure other than a taken email.
         */
        void showErrorServiceUnavailable();

        void showProgress();

        void hideProgress();
    }

    interface Presenter {
        void initialize();

        void onSubmitForm();

        void onSkip();

        void onResetPassword();

        /** Registers a user found by a sign-in service: no password. */
        void onThirdPartySubmit(FormData data);
    }

    class FormConfig {
        /**
         * When true the user can skip, and onSkip reports success.
         */
        public boolean skippable;
        public boolean hasGoogleSignIn;
    }

    class FormData {
        public String firstName;
        public String lastName;
        public String email;
        /**
         * Null for a user found by a sign-in service; a null field is not posted.
         */
        public String password;
    }
}
