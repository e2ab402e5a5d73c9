/*
 * Posts the player service's notification under one fixed id on one low-importance channel.
 * setService first posts a plain notification titled with the app name to put the service in the
 * foreground. Later update calls replace it under the same id with a media-style notification
 * built from the session's state and metadata. Both create the channel before posting, so either
 * may be called first.
 */
package com.calravel.pma.feature.player.view

import android.app.Service
import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.calravel.R
import com.calravel.pra.player.NotificationHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The player's notification, which keeps the player's service in the foreground.
 */
@Singleton
class PmaMediaNotificationManager @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * Creating a channel that already exists doesn't add a second one, so each post can call this
     * first.
     */
    private fun createChannel() = NotificationManagerCompat.from(context).createNotificationChannel(
        NotificationChannelCompat.Builder(NotificationHelper.CHANNEL_ID_MEDIA, NotificationManagerCompat.IMPORTANCE_LOW)
            .setName(context.getString(R.string.app_name))
            .build()
    )

    fun setService(service: Service) {
        createChannel()
        val notification = NotificationCompat.Builder(context, NotificationHelper.CHANNEL_ID_MEDIA)
            .setSmallIcon(NotificationHelper.getAppIconId())
            .setContentTitle(context.getString(R.string.app_name))
            .build()
        // startForeground needs a notification right away, before the session has any state for
        // update to show.
        service.startForeground(NOTIFICATION_ID, notification)
    }

    /**
     * The media notification of the session's state and metadata, in place of the service's one;
     * none before the session has a state.
     */
    fun update(token: MediaSessionCompat.Token, state: PlaybackStateCompat?, metadata: MediaMetadataCompat?) {
        if (state == null || state.state == PlaybackStateCompat.STATE_NONE) return
        createChannel()
        val description = metadata?.description
        // Without metadata the title falls back to the app name and the text and large icon stay
        // empty. The notification is ongoing only while playing, so it can be dismissed when
        // paused or stopped.
        val notification = NotificationCompat.Builder(context, NotificationHelper.CHANNEL_ID_MEDIA)
            .setSmallIcon(NotificationHelper.getAppIconId())
            .setContentTitle(description?.title ?: context.getString(R.string.app_name))
            .setContentText(description?.subtitle)
            .setLargeIcon(description?.iconBitmap)
            .setOngoing(state.state == PlaybackStateCompat.STATE_PLAYING)
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(token))
            .build()
        // Using the foreground notification's id replaces that notification instead of adding a
        // second one.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
    }

    companion object {
        private const val NOTIFICATION_ID = 1
    }
}
