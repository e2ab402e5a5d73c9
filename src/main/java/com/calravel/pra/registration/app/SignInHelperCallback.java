package com.calravel.pra.registration.app;

/**
 * Receives the profile of the user a sign-in service found; email is null when it gave none.
 */
public interface SignInHelperCallback {
    /**
     * Names may also be null. The Google helper calls this only on success.
     */
    void onUserFound(String email, String firstName, String lastName);
}
