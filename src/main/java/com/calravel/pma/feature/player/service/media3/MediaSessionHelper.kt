/*
 * Builds the media3 library session around the app's player and answers browse and play requests
 * through a URI dispatcher. A parent id being browsed or a media id being played is passed as a
 * request URI to the dispatcher. Its single reply is either a list of legacy browser items, which
 * are converted to media3 items, or a Runnable that starts playback. A search query is first
 * turned into a search URI under the browser path.
 */
package com.calravel.pma.feature.player.service.media3

import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.session.LibraryResult
import androidx.media3.session.MediaLibraryService.LibraryParams
import androidx.media3.session.MediaLibraryService.MediaLibrarySession
import androidx.media3.session.MediaSession
import com.calravel.pma.StationService
import com.calravel.pma.feature.player.service.common.BrowserUriRequestMapping
import com.calravel.pma.feature.player.service.dispatcher.MediaUriDispatcher
import com.calravel.pra.player.Player
import com.calravel.pra.player.service.BrowserUriRequestHandler
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The media3 service's session: a library session on the app's player ([SessionPlayer]); its
 * browse tree and its play requests (media id, search) go to the one [BrowserUriRequestHandler].
 */
@Singleton
class MediaSessionHelper @Inject constructor(
    @ApplicationContext context: Context,
    player: Player,
    stationService: StationService
) {

    private val mediaUriDispatcher = MediaUriDispatcher(
        BrowserUriRequestMapping::class.java,
        BrowserUriRequestHandler(stationService),
        Uri.parse("pma://media.service/browser")
    ) { query -> Uri.parse("pma://media.service/browser/search").buildUpon().appendQueryParameter("q", query).build() }

    val session: MediaLibrarySession = MediaLibrarySession.Builder(context, SessionPlayer(player), Callback()).build()

    private inner class Callback : MediaLibrarySession.Callback {

        // The root is one fixed browsable, unplayable item whose id is the root browser URI. A
        // controller then asks for its children with that id, and onGetChildren dispatches it like
        // any other parent.
        override fun onGetLibraryRoot(
            session: MediaLibrarySession, browser: MediaSession.ControllerInfo, params: LibraryParams?
        ): ListenableFuture<LibraryResult<MediaItem>> = Futures.immediateFuture(
            LibraryResult.ofItem(item("pma://media.service/browser/root", MediaMetadata.Builder().setIsBrowsable(true).setIsPlayable(false)), params)
        )

        override fun onGetChildren(
            session: MediaLibrarySession, browser: MediaSession.ControllerInfo, parentId: String, page: Int, pageSize: Int, params: LibraryParams?
        ): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> {
            // The dispatcher replies asynchronously, so a settable future is returned at once and
            // completed from the subscription. Page and pageSize are not applied, so all children
            // come back in one list.
            val result = SettableFuture.create<LibraryResult<ImmutableList<MediaItem>>>()
            mediaUriDispatcher.request(parentId).subscribe({ items ->
                result.set(LibraryResult.ofItemList((items as List<MediaBrowserCompat.MediaItem>).map {
                    item(it.mediaId!!, MediaMetadata.Builder().setTitle(it.description.title).setSubtitle(it.description.subtitle)
                        .setArtworkUri(it.description.iconUri).setIsBrowsable(it.isBrowsable).setIsPlayable(it.isPlayable))
                }, params))
            }, { result.set(LibraryResult.ofError(LibraryResult.RESULT_ERROR_BAD_VALUE)) })
            return result
        }

        /** A controller plays a media id or a search: the app's player is asked to play it first. */
        override fun onAddMediaItems(
            mediaSession: MediaSession, controller: MediaSession.ControllerInfo, mediaItems: MutableList<MediaItem>
        ): ListenableFuture<MutableList<MediaItem>> {
            // Only the first item is read. Its search query, when present, becomes a search URI;
            // otherwise its media id is the request. For example, a search for news asks for
            // .../browser/search?q=news.
            val request = mediaItems[0].requestMetadata.searchQuery?.let { mediaUriDispatcher.searchCreator(it).toString() } ?: mediaItems[0].mediaId
            val result = SettableFuture.create<MutableList<MediaItem>>()
            // The reply must be a Runnable, which runs to start playback on the app's player
            // before the items are returned unchanged. An error fails the future with that error.
            mediaUriDispatcher.request(request).subscribe({ (it as Runnable).run(); result.set(mediaItems) }, { result.setException(it) })
            return result
        }
    }

    /**
     * Wraps an id and built metadata into a media3 item; the root and every child are made this
     * way.
     */
    private fun item(id: String, metadata: MediaMetadata.Builder) = MediaItem.Builder().setMediaId(id).setMediaMetadata(metadata.build()).build()
}
