package com.calravel.pma.feature.player.view

import android.app.Service
import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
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

    fun setService(service: Service) {
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(NotificationHelper.CHANNEL_ID_MEDIA, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.getString(R.string.app_name))
                .build()
        )
        val notification = NotificationCompat.Builder(context, NotificationHelper.CHANNEL_ID_MEDIA)
            .setSmallIcon(NotificationHelper.getAppIconId())
            .setContentTitle(context.getString(R.string.app_name))
            .build()
        service.startForeground(NOTIFICATION_ID, notification)
    }

    companion object {
        private const val NOTIFICATION_ID = 1
    }
}
