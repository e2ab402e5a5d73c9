/*
 * Pauses the media controller when the system broadcasts that audio is becoming noisy. The
 * registered flag turns repeated register or unregister calls into no-ops, so the receiver is
 * never registered twice or unregistered when it isn't registered.
 */
package com.calravel.pma.feature.player.service.media1

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.support.v4.media.session.MediaControllerCompat

/** Pauses playback when the audio becomes noisy (headphones unplugged); registered while playing. */
class BecomingNoisyReceiver(
    private val context: Context,
    private val controller: MediaControllerCompat
) : BroadcastReceiver() {

    private var registered = false

    fun register() {
        if (!registered) {
            context.registerReceiver(this, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
            registered = true
        }
    }

    fun unregister() {
        if (registered) {
            context.unregisterReceiver(this)
            registered = false
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored.
        if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) controller.transportControls.pause()
    }

    companion object {
        /**
         * Keeps the application context rather than the caller's context for registering and
         * unregistering.
         */
        @JvmStatic
        fun from(context: Context, controller: MediaControllerCompat) = BecomingNoisyReceiver(context.applicationContext, controller)
    }
}
