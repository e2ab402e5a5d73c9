/*
 * Adapts the singleton MediaSessionHelper to the shared MediaSessionHelper interface. It exposes
 * the same session and token, and starts ForegroundService on request. Metadata goes to the
 * session only when LegacyNotificationUpdateChannelData reports that the values changed since the
 * last update.
 */
package com.calravel.pma.feature.player.service.media1

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import com.calravel.App
import com.calravel.messaging.GoogleServices
import com.calravel.pma.feature.player.service.LegacyNotificationUpdateChannelData
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class MediaSessionHelperForMedia1 @Inject constructor(
    @ApplicationContext private val context: Context,
    private val impl: MediaSessionHelper
) : com.calravel.pma.feature.player.service.MediaSessionHelper {

    /**
     * A shared object, so change detection is common to every instance of this class.
     */
    private val legacyChannelData = LegacyNotificationUpdateChannelData

    override val sessionToken: MediaSessionCompat.Token
        get() = impl.sessionToken

    override val session: MediaSessionCompat
        get() = impl.session

    override fun ensureServiceIsRunningForeground() {
        // Uses startService rather than startForegroundService; any exception is reported through
        // GoogleServices and swallowed.
        try {
            val i = Intent(context, ForegroundService::class.java)
            context.applicationContext.startService(i)
        } catch (e: Exception) {
            GoogleServices.reportCrash(e)
        }
    }

    override fun updateMediaSessionIfNeeded(
        title: CharSequence, text: CharSequence, duration: Long, imageUrl: String, image: Bitmap
    ) {
        updateMediaSessionIfNeededImpl(title, text, duration, imageUrl, image)
    }

    private fun updateMediaSessionIfNeededImpl(
        title: CharSequence?, artist: CharSequence?, duration: Long?, artUrl: String?, art: Bitmap?
    ) {
        var titleText = title
        // The fallback applies only when title, artist and art URL are all null or empty; for
        // example, title "", artist null and URL "" give the station name, or "LIVE" if there is
        // no station.
        if ((title == null || title.isEmpty()) &&
            (artist == null || artist.isEmpty()) && (artUrl == null || artUrl.isEmpty())) {
            // without any metadata, the station name is used as the title
            titleText = App.getAudioService().station?.name ?: "LIVE"
        }

        // Compares the title after fallback, so repeating the same values builds no metadata and
        // leaves the session untouched.
        val updated = legacyChannelData.updateIfChanged(
            titleText, artist, duration, artUrl, art
        )
        if (updated) {
            val metaBuilder = MediaMetadataCompat.Builder()
                .putText(MediaMetadataCompat.METADATA_KEY_TITLE, titleText)
                .putText(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration ?: -1)
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, artUrl)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, art)

            val meta = metaBuilder.build()
            postMediaInfo(meta)
        }
    }

    private fun postMediaInfo(meta: MediaMetadataCompat) {
        session.setMetadata(meta)
    }

    companion object {
        private const val TAG = "MediaSessionHelperForM1"
    }
}
