package com.calravel.pma.feature.player.service.media1

import android.app.Activity
import android.support.v4.media.session.MediaSessionCompat
import com.calravel.commons.android.app.DefaultActivityLifecycleCallbacks

/** Makes the session active again whenever an activity of the app resumes. */
class SessionActivator(private val session: MediaSessionCompat) : DefaultActivityLifecycleCallbacks {
    /**
     * This is set on every resume, whatever the session's current state.
     */
    override fun onActivityResumed(activity: Activity) {
        session.isActive = true
    }
}
