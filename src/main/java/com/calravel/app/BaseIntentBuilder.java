/*
 * Lets a caller write BaseIntentBuilder.on(SomeActivity.class).start(context); the explicit intent
 * carries no extras or flags.
 */
package com.calravel.app;

import android.content.Context;
import android.content.Intent;

/** Builds the intent of an activity class and starts it. */
public class BaseIntentBuilder {
    private final Class<?> activityClass;

    private BaseIntentBuilder(Class<?> activityClass) {
        this.activityClass = activityClass;
    }

    public static BaseIntentBuilder on(Class<?> activityClass) {
        return new BaseIntentBuilder(activityClass);
    }

    public void start(Context context) {
        context.startActivity(new Intent(context, activityClass));
    }
}
