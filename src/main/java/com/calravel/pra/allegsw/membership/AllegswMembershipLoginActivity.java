// Stand-in for the Allegiance membership sign-in (the membership service is outside the app): it names the screen.
package com.calravel.pra.allegsw.membership;

import android.os.Bundle;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.app.BaseActivity;

/** The station members' sign-in screen. */
public class AllegswMembershipLoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole screen is one text view holding the sign-in title; it takes no input.
        final TextView text = new TextView(this);
        text.setText(R.string.allegsw__navigation_menu_login_title);
        setContentView(text);
    }
}
