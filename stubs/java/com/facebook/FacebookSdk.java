// Stand-in for the Facebook SDK: initialised, as the real one is at app start.
package com.facebook;

public final class FacebookSdk {
    public static boolean isInitialized() {
        // Always true, unlike the SDK before it is initialised.
        return true;
    }
}
