package com.calravel.pma.feature.player.service.media1

import android.content.Intent
import com.calravel.App
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
@Deprecated("Will be replaced by androidx.media3 implementation")
class ForegroundService : Hilt_ForegroundService() {

    @Inject
    lateinit var pmaMediaNotificationManager: PmaMediaNotificationManager

    /**
     * The notification manager gets this service on every start command, before the superclass
     * handles the start.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        pmaMediaNotificationManager.setService(this)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Swiping the task away stops playback, drops the remote connection and stops this service
     * before closing the app, so no audio keeps playing without a task.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        App.getAudioService().stop();
        App.getAudioService().disconnectRemote();
        stopSelf();
        App.close();

        super.onTaskRemoved(rootIntent);
    }

    companion object {
        private const val TAG = "ForegroundService"
    }
}
