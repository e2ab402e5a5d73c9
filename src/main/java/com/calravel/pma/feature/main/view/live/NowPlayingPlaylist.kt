/*
 * Builds the live page's view for a now-playing playlist layout. create picks one of three
 * inflated looks by the style's prefix and pairs its root with a bind function; a single Observer
 * re-reads the station's playlist and calls that bind. The observer is registered on the playlist
 * changes and on the program-name LiveData when the view attaches, and removed when it detaches,
 * so updates run only while the view is in a window. The program name reaches bind only when this
 * station is the identified live station.
 */
package com.calravel.pma.feature.main.view.live

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calravel.App
import com.calravel.commons.connection.http.Httpx
import com.calravel.commons.ktx.android.setTextOrGone
import com.calravel.databinding.ItemLiveCenteredPlaylistBinding
import com.calravel.databinding.ItemLiveLargePlaylistBinding
import com.calravel.databinding.ItemLivePlaylistBinding
import com.calravel.model.isTypePlaylist
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pra.nowplaying.model.NowPlayingService
import com.calravel.pra.nowplaying.service.SongInfo
import com.calravel.utils.PlaylistDatasource
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * A live station's now-playing playlist: a Playlist layout whose display style names a playlist
 * ("Playlist", "centeredPlaylist", "largePlaylist", as "medVisualSchedule" names a schedule's)
 * shows the station's song on now, its playlist and, when it is the live station
 * (NowPlayingService.identifyLiveStation), the live program; bound again on each new song while shown.
 */
internal object NowPlayingPlaylist {

    /**
     * Case-insensitive suffix check: "centeredPlaylist" and "Playlist" both match, and a null
     * style is read as empty and never matches.
     */
    fun isNowPlaying(layout: StationLayout) =
        layout.isTypePlaylist() && layout.displayStyle.value.orEmpty().endsWith("Playlist", true)

    fun create(parent: ViewGroup, station: Station, layout: StationLayout): View {
        val inflater = LayoutInflater.from(parent.context)
        val style = layout.displayStyle.value.orEmpty()
        // each look: its view and how it shows the song on now (null: none), the playlist's songs
        // (most recent first) and the live program
        val (view, bind) = when {
            // Prefixes are checked case-insensitively, in this order; any other style, plain
            // "Playlist" included, falls to the list look.
            style.startsWith("centered", true) -> ItemLiveCenteredPlaylistBinding.inflate(inflater, parent, false).let { b ->
                b.root to { now: SongInfo?, songs: List<SongInfo>, program: String? ->
                    song(now, b.text1, b.text2, b.text3, b.iconImageView)
                    b.text4.setTextOrGone(program)
                    // Lists the other songs one per line through line(), dropping the current song
                    // by identity (!==) rather than by equality.
                    b.additionalText.setTextOrGone(songs.filter { it !== now }.joinToString("\n", transform = ::line))
                }
            }
            style.startsWith("large", true) -> ItemLiveLargePlaylistBinding.inflate(inflater, parent, false).let { b ->
                b.root to { now: SongInfo?, _: List<SongInfo>, program: String? ->
                    song(now, b.text1, b.text2, b.text3, b.iconImageView)
                    // text4 is nullable in this binding, so the program line is set only where
                    // that layout has the view.
                    b.text4?.setTextOrGone(program)
                }
            }
            else -> ItemLivePlaylistBinding.inflate(inflater, parent, false).let { b ->
                b.playlistListView.layoutManager = LinearLayoutManager(parent.context)
                b.root to { now: SongInfo?, songs: List<SongInfo>, program: String? ->
                    b.programTextView.setTextOrGone(program)
                    b.title.setTextOrGone(now?.trackName)
                    // A new adapter is set on every bind, so the list is rebuilt on each change.
                    b.playlistListView.adapter = SongsAdapter(songs)
                }
            }
        }
        val nowPlaying = App.ctx().nowPlaying()
        val update = Observer<Any?> {
            // The copy is taken while holding the PlaylistDatasource class lock; bind then works
            // only on this snapshot.
            val playlist = synchronized(PlaylistDatasource::class.java) { PlaylistDatasource.getPlaylist(station.id).toList() }
            // The first entry, which may be null, is the song on now; nulls are dropped from the
            // list passed as songs, and the program name is null unless this station is the live
            // one.
            bind(playlist.firstOrNull(), playlist.filterNotNull(),
                nowPlaying.programName.value.takeIf { NowPlayingService.identifyLiveStation() == station })
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Binds once at once, because observeForever calls back immediately only when the
                // LiveData already holds a value.
                update.onChanged(null)
                PlaylistDatasource.changes.observeForever(update)
                nowPlaying.programName.observeForever(update)
                // the live program's name, looked up off the main thread
                if (NowPlayingService.identifyLiveStation() == station) Thread { nowPlaying.currentLiveProgram }.start()
            }

            // Removes both forever-observers; while they stay registered, every change would keep
            // rebinding this detached view.
            override fun onViewDetachedFromWindow(v: View) {
                PlaylistDatasource.changes.removeObserver(update)
                nowPlaying.programName.removeObserver(update)
            }
        })
        return view
    }

    private fun song(song: SongInfo?, title: TextView, composer: TextView, conductor: TextView, icon: ImageView) {
        title.setTextOrGone(song?.trackName)
        composer.setTextOrGone(song?.composer)
        conductor.setTextOrGone(song?.conductor)
        // With no thumbnail URL the icon is cleared, so the previous song's image does not stay
        // after a rebind.
        song?.thumbnailUrl?.let { ImageLoader.getInstance().displayImage(Httpx.local(it), icon) } ?: icon.setImageDrawable(null)
    }

    /**
     * Track name, then composer (or conductor when there is no composer), joined by " - ", as in
     * "Song - Composer"; when only one part is present, it stands alone.
     */
    private fun line(song: SongInfo) = listOfNotNull(song.trackName, song.composer ?: song.conductor).joinToString(" - ")

    /**
     * One plain text row per song, created fresh on each bind of the list look.
     */
    private class SongsAdapter(private val songs: List<SongInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = songs.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(0, 4, 0, 4) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = line(songs[position])
        }
    }
}
