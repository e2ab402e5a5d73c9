/*
 * A media browser service that serves the session owned by the injected MediaSessionHelper. It
 * roots every client at one fixed URI and forwards each child-loading request to the helper.
 */
package com.calravel.pma.feature.player.service.media1

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@Deprecated("Will be replaced by androidx.media3 implementation")
@AndroidEntryPoint(MediaBrowserServiceCompat::class)
class MediaService : Hilt_MediaService() {

    @Inject
    internal lateinit var mediaSessionHelper: MediaSessionHelper

    override fun onCreate() {
        super.onCreate()

        // The injected helper is set during super.onCreate(), so the token of the shared session
        // can be read right after it.
        sessionToken = mediaSessionHelper.sessionToken
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): MediaBrowserServiceCompat.BrowserRoot {

        // get media items for root, it's Home MediaBrowserCompat
        val rootUri =
            "pma://media.service/browser/root"
        // Every client gets the same root whatever its package, uid or hints, and no extras; this
        // id is later passed back as the parentId of onLoadChildren.
        return MediaBrowserServiceCompat.BrowserRoot(rootUri, null)
    }

    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // The helper is responsible for sending, or detaching, the result.
        mediaSessionHelper.requestMediaItems(parentId, result)
    }

    companion object {
        private const val TAG = "MediaService"
    }
}
