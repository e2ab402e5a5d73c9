package com.calravel.app;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Base of the app's activities, injected by Hilt. Screens stay in portrait unless they allow
 * rotation.
 */
@AndroidEntryPoint(AppCompatActivity.class)
public class BaseActivity extends Hilt_BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen that overrides isAllowedToRotate() to return true keeps the orientation the
        // system chooses.
        if (!isAllowedToRotate()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected boolean isAllowedToRotate() {
        return false;
    }
}
