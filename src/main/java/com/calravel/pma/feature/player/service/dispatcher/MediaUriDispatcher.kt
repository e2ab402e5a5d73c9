package com.calravel.pma.feature.player.service.dispatcher

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.media.MediaBrowserServiceCompat
import io.reactivex.rxjava3.core.Maybe

/**
 * Media ids are URIs: a browse id answers with the media items its method returns, a playable id
 * or a search (made a URI by [searchCreator]) with a Runnable that starts the playback.
 */
@Suppress("UNCHECKED_CAST")
class MediaUriDispatcher(
    mapping: Mapping<*>,
    baseUri: Uri,
    val searchCreator: (String) -> Uri
) : UriDispatcher(mapping, baseUri) {

    constructor(mappingInterface: Class<*>, mappingImpl: Any, baseUri: Uri, searchCreator: (String) -> Uri) :
            this(Mapping(mappingInterface as Class<Any>, mappingImpl), baseUri, searchCreator)

    /** A failed request answers with null, which the browser sees as an error. */
    fun requestMediaItems(parentId: String, result: MediaBrowserServiceCompat.Result<MutableList<MediaItem>>) {
        // Detaching lets sendResult come after this method returns, once the dispatch completes.
        result.detach()
        // A browse id must map to a method returning a list, as the cast expects.
        dispatch(parentId).subscribe({ result.sendResult(it as MutableList<MediaItem>) }, { result.sendResult(null) })
    }

    /** What an id answers, for media3's library session: its media items, or a Runnable that plays. */
    fun request(id: String): Maybe<*> = dispatch(id)

    @JvmOverloads
    fun requestPlaybackForId(mediaId: String, onError: (Throwable) -> Unit = {}) {
        // The id's method must return a Runnable. By default, errors are dropped.
        dispatch(mediaId).subscribe({ (it as Runnable).run() }, { onError(it) })
    }

    /**
     * A search takes the same route as an id, for example "…/search?q=jazz".
     */
    @JvmOverloads
    fun requestPlaybackForSearch(query: String, onError: (Throwable) -> Unit = {}) =
        requestPlaybackForId(searchCreator(query).toString(), onError)
}
