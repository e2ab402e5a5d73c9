// Stand-in for the Facebook SDK: the token of a logged-in user, holding the user's profile.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    final JSONObject user;

    public AccessToken(JSONObject user) {
        this.user = user;
    }
}
