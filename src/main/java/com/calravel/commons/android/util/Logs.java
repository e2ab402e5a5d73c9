package com.calravel.commons.android.util;

public final class Logs {
    private Logs() {}

    /** The log tag, with the object's identity when asked, to tell instances apart. */
    public static String tag(String tag, Object object, boolean withIdentity) {
        // For example "Player@1b3f2c": the identity hash in hex, so two instances log under
        // different tags.
        return withIdentity ? tag + "@" + Integer.toHexString(System.identityHashCode(object)) : tag;
    }
}
