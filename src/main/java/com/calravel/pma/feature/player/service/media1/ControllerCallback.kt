/*
 * Each callback stores the value it was given and rebuilds the notification from the latest state
 * and the latest metadata. This means a metadata change keeps the last state, and a state change
 * keeps the last metadata.
 */
package com.calravel.pma.feature.player.service.media1

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager

/**
 * Follows the session through its controller: the media notification shows its state and metadata,
 * the noisy receiver listens while it plays.
 */
class ControllerCallback(
    private val notificationManager: PmaMediaNotificationManager,
    private val sessionToken: MediaSessionCompat.Token,
    private val becomingNoisyReceiver: BecomingNoisyReceiver
) : MediaControllerCompat.Callback() {

    private var state: PlaybackStateCompat? = null
    private var metadata: MediaMetadataCompat? = null

    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        this.state = state
        // Any state other than playing unregisters the receiver, and so does a null state.
        // Repeated states call register or unregister again each time.
        if (state?.state == PlaybackStateCompat.STATE_PLAYING) becomingNoisyReceiver.register()
        else becomingNoisyReceiver.unregister()
        notificationManager.update(sessionToken, state, metadata)
    }

    override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        this.metadata = metadata
        notificationManager.update(sessionToken, state, metadata)
    }
}
