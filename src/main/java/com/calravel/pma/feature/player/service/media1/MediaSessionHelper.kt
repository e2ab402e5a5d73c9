/*
 * A singleton that creates and configures the app's single MediaSessionCompat and owns the URI
 * dispatcher that answers browse requests. Property initializers run in declaration order, so the
 * dispatcher exists before the init block hands it to SessionCallback. Setup runs in a fixed
 * order. First the launch activity is attached and the session is made active. Then a controller
 * callback is registered with the notification manager and a noisy-audio receiver, and the flags
 * and an initial stopped state are set. The transport callback is installed last, and the player
 * is hooked up to the session. An activity lifecycle callback for the session is registered on the
 * Application for the life of the process.
 */
package com.calravel.pma.feature.player.service.media1

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.media.MediaBrowserServiceCompat
import com.calravel.pma.StationService
import com.calravel.pra.player.Player
import com.calravel.pra.player.service.BrowserUriRequestHandler
import com.calravel.pma.feature.player.service.common.BrowserUriRequestMapping
import com.calravel.pma.feature.player.service.dispatcher.MediaUriDispatcher
import com.calravel.pma.feature.player.service.dispatcher.UriDispatcher
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager
import com.calravel.rbm.api.RbmWebApi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@Deprecated("Will be replaced by androidx.media3 implementation")
class MediaSessionHelper @Inject constructor(
    @ApplicationContext context: Context,
    player: Player,
    stationService: StationService,
    pmaMediaNotificationManager: PmaMediaNotificationManager,
    rbmWebApi: RbmWebApi
) {

    /**
     * Assigned once in init; sessionToken below reads through it, so the token always belongs to
     * this session.
     */
    val session: MediaSessionCompat
    val sessionToken: MediaSessionCompat.Token
        get() {
            return session.sessionToken
        }

    private val mediaUriDispatcher =
        MediaUriDispatcher(
            mapping = UriDispatcher.Mapping(
                BrowserUriRequestMapping::class.java,
                BrowserUriRequestHandler(stationService)
            ),
            baseUri = Uri.parse("pma://media.service/browser"),
            searchCreator = { query -> Uri.parse("pma://media.service/browser/search").buildUpon().appendQueryParameter("q", query).build() }
        )

    init {
        session = MediaSessionCompat(context, TAG).also { session ->
            val sessionActivityPendingIntent =
                context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { sessionIntent ->
                    PendingIntent.getActivity(context, 0, sessionIntent, PendingIntent.FLAG_IMMUTABLE)
                }
            session.setSessionActivity(sessionActivityPendingIntent)

            session.isActive = true

            // For handling event where user unplug headphone and do other tasks
            // e.g. incoming call it will trigger BecomingNoisyReceiver BroadcastReceiver
            // and handle in it
            val controller = session.controller
            // The token captured here is the one passed to the controller callback.
            val sessionToken = session.sessionToken

            BecomingNoisyReceiver.from(context, controller).let { noisyReceiver ->
                controller.registerCallback(
                    ControllerCallback(
                        pmaMediaNotificationManager,
                        sessionToken,
                        noisyReceiver
                    )
                )

                session.setFlags(
                    MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or
                            MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
                )

                // The initial state is stopped, with position -1 and speed 1.0, and only play and
                // play-from-search are advertised.
                session.setPlaybackState(
                    PlaybackStateCompat.Builder()
                        .setActions(
                            PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
                                    PlaybackStateCompat.ACTION_PLAY
                        )
                        .setState(PlaybackStateCompat.STATE_STOPPED, -1, 1.0f)
                        .build()
                )

                Log.d(TAG, "session is set")

                // Installed after flags and state, so transport commands only reach a fully
                // configured session and go through the dispatcher for lookups.
                session.setCallback(SessionCallback(player, mediaUriDispatcher, session))
            }

            // Hook up player to update media session
            player.addCallback(PlayerCallback(session, player))
        }

        (context.applicationContext as Application).registerActivityLifecycleCallbacks(SessionActivator(session))
    }

    fun requestMediaItems(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // Delegates directly; the dispatcher fills or completes the result.
        mediaUriDispatcher.requestMediaItems(parentId, result)
    }

    companion object {
        private const val TAG = "MediaSessionHelper"
    }
}
