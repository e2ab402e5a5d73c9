// Stand-in for the Facebook SDK: the stand-in login answers at once, so no result comes back.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Always returns false, unlike the SDK, which returns true for results it handles.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
