package com.calravel.commons.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts an activity of this app with an intent's extras; from outside an activity in a new task. */
public class LocalIntentStarter {
    private final Class<? extends Activity> activity;
    private final Intent intent;

    public LocalIntentStarter(Class<? extends Activity> activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public void start(Context context) {
        // Works on a copy, so the stored intent is unchanged and can be started again.
        Intent start = new Intent(intent).setClass(context, activity);
        // A non-activity context cannot start an activity without NEW_TASK.
        if (!(context instanceof Activity)) start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(start);
    }
}
