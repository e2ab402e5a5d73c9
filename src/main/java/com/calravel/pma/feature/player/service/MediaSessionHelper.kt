package com.calravel.pma.feature.player.service

import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat

/** The app's media session, whichever media library holds it. */
interface MediaSessionHelper {
    /**
     * This is the token that controllers and browser clients use to connect to the session.
     */
    val sessionToken: MediaSessionCompat.Token
    val session: MediaSessionCompat

    fun ensureServiceIsRunningForeground()

    fun updateMediaSessionIfNeeded(title: CharSequence, text: CharSequence, duration: Long, imageUrl: String, image: Bitmap)
}
