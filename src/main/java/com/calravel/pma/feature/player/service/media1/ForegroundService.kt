/*
 * A started service that gives itself to the notification manager on every start command. When the
 * user removes the app's task, it shuts down audio and the app.
 */
package com.calravel.pma.feature.player.service.media1

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.calravel.App
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(Service::class)
@Deprecated("Will be replaced by androidx.media3 implementation")
class ForegroundService : Hilt_ForegroundService() {

    @Inject
    lateinit var pmaMediaNotificationManager: PmaMediaNotificationManager

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Hilt injects during onCreate, which runs before onStartCommand, so the lateinit manager
        // is already set here.
        pmaMediaNotificationManager.setService(this)
        return super.onStartCommand(intent, flags, startId)
    }

    /** Started only, never bound. */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Playback stops and the remote link drops before the service stops itself and the app
        // closes; super is called last.
        App.getAudioService().stop();
        App.getAudioService().disconnectRemote();
        stopSelf();
        App.close();

        super.onTaskRemoved(rootIntent);
    }

    companion object {
        private const val TAG = "ForegroundService"

        /** Starts this service; it puts itself in the foreground with the player's notification. */
        @JvmStatic
        fun startForeground(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, ForegroundService::class.java))
        }
    }
}
