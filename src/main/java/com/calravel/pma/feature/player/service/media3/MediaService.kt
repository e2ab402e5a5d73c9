/*
 * Hosts the media3 library session as a Hilt-injected service and configures its media
 * notification. onCreate derives a channel id from the package name, then installs a notification
 * provider and a listener. Every controller that connects gets the one session held by the
 * injected MediaSessionHelper. When Android refuses to start the service in the foreground, the
 * listener posts its own notification on the same channel and id, with a tap target that opens
 * MainActivity. channelId is only set in onCreate, so ensureNotificationChannel must not run
 * before it.
 */
package com.calravel.pma.feature.player.service.media3

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import com.calravel.R
import com.calravel.pma.feature.main.view.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(MediaLibraryService::class)
class MediaService : Hilt_MediaService() {

    @Inject internal lateinit var mediaSessionHelper: MediaSessionHelper

    private lateinit var channelId: String

    private val singleTopActivity: PendingIntent?
        get() {
            // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT
            // alone.
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
            // Request code 0 and the same explicit intent are used on every access, so each call
            // resolves to one PendingIntent, refreshed by FLAG_UPDATE_CURRENT rather than
            // duplicated.
            return PendingIntent.getActivity(this, 0, Intent(
                this,
                MainActivity::class.java
            ), flags)
        }

    override fun onCreate() {
        // Hilt injects mediaSessionHelper inside this call, so onGetSession and anything else
        // using it depend on super.onCreate() having run.
        super.onCreate()
        channelId = this.packageName + ".channel.Media"

        setMediaNotificationProvider(
            DefaultMediaNotificationProvider.Builder(this)
                .setChannelId(channelId)
                .setChannelName(R.string.notification_helper_media_player)
                .setNotificationId(412)
                .build()
        )

        setListener(MediaSessionServiceListener())
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibraryService.MediaLibrarySession {
        // The same session is returned regardless of controllerInfo, so no controller is turned
        // away here.
        return mediaSessionHelper.session
    }

    fun getBackStackedActivity(): PendingIntent? {
        return singleTopActivity
    }

    internal fun ensureNotificationChannel(notificationManagerCompat: NotificationManagerCompat) {
        // Notification channels exist only from API 26; below that, no channel is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        @Suppress("DEPRECATION")
        if (notificationManagerCompat.getNotificationChannel(channelId) != null) {
            return
        }

        notificationManagerCompat.createNotificationChannel(
            NotificationChannel(
                channelId,
                "Playback cannot be resumed",
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )
    }

    companion object {
        private const val TAG = "PmaMediaService"
    }

    /**
     * A [MediaSessionService.Listener] for [MediaService] that handles start foreground service not
     * allowed.
     */
    private inner class MediaSessionServiceListener : MediaSessionService.Listener {

        override fun onForegroundServiceStartNotAllowedException() {
            // The foreground service can't be started, so a notification is posted instead.
            // Without the notification permission there is nothing to post.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                this@MediaService.checkSelfPermission(
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Only on API 33 and above is the POST_NOTIFICATIONS grant checked; older versions
                // go straight on to post.
                return
            }

            val notificationManagerCompat = NotificationManagerCompat.from(this@MediaService)
            ensureNotificationChannel(notificationManagerCompat)

            // Auto-cancel removes the notification once it is tapped.
            val builder =
                NotificationCompat.Builder(
                    this@MediaService,
                    channelId
                )
                    .setSmallIcon(R.drawable.media3_notification_small_icon)
                    .setContentTitle("Playback cannot be resumed")
                    .setStyle(
                        NotificationCompat.BigTextStyle()
                            .bigText(
                                ("Press on the play button on the media notification if it\n" +
                                        " is still present, otherwise please open the app to start the playback and re-connect the session\n" +
                                        " to the controller")
                            )
                    )
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)

            // The content intent is only attached when a PendingIntent was obtained, so tapping
            // opens MainActivity.
            getBackStackedActivity()?.let { builder.setContentIntent(it) }

            // This uses the same id, 412, that onCreate gives the notification provider, so this
            // notification replaces one posted under that id rather than adding a second.
            notificationManagerCompat.notify(412, builder.build())
        }
    }
}
