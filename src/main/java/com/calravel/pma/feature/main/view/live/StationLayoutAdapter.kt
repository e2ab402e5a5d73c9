/*
 * Turns a station's layout list into views. In list mode, adapter positions map onto layouts plus
 * one extra position for the favourites grid, inserted at favoritesAt(); the other mode adds every
 * layout's block to a given group, without favourites. Each block is a vertical LinearLayout
 * filled by fill, which shows the now-playing playlist, a playlist's segment rows or an HTML page,
 * depending on the layout's type. Web views made for HTML layouts are kept so that resume and
 * pause from the observed lifecycle reach them, which needs the adapter to be added as a lifecycle
 * observer.
 */
package com.calravel.pma.feature.main.view.live

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calravel.App
import com.calravel.commons.connection.http.Httpx
import com.calravel.databinding.StationLayoutFavoritesBinding
import com.calravel.model.Model
import com.calravel.model.impl.favoriteManager
import com.calravel.model.isTypeHtml
import com.calravel.model.isTypePlaylist
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.favorites.entity.FavoriteManger

/** The app's model, as the live screens use it. */
internal val model: Model get() = App.ctx().model()

/**
 * Lays a station's layouts out, one block each: its header title, then a playlist's segment
 * titles or an HTML layout's page. As a list's adapter, or all at once atop a view group; the
 * pages' web views follow the lifecycle it observes. As a list's adapter, with the station's
 * favourites (a grid of their titles) at their position when the station shows them.
 */
class StationLayoutAdapter private constructor(
    private val station: Station,
    private val layouts: List<StationLayout>,
    private val favorites: FavoriteManger
) :
    RecyclerView.Adapter<StationLayoutAdapter.Holder>(), LifecycleEventObserver {

    // Collects each web view that fill creates, so that onStateChanged can pass lifecycle events
    // on to it.
    private val webViews = mutableListOf<WebView>()

    class Holder(val group: LinearLayout) : RecyclerView.ViewHolder(group)

    /** The favourites' position among the layouts, -1 when the station shows none. */
    private fun favoritesAt() = if (favorites.isEnabled) favorites.layoutPosition.coerceIn(0, layouts.size) else -1

    // Adds one item when favourites show: three layouts with favourites enabled give four
    // positions.
    override fun getItemCount() = layouts.size + if (favoritesAt() == -1) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(block(parent))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A holder's block can be rebound to any position, so its old content is cleared first.
        holder.group.removeAllViews()
        val at = favoritesAt()
        // Positions after the favourites shift back by one: with favourites at 1, position 0 is
        // layout 0, position 1 the grid and position 2 layout 1. When at is -1, no position
        // matches and none shift.
        if (position == at) fillFavorites(holder.group)
        else fill(holder.group, layouts[if (at in 0 until position) position - 1 else position])
    }

    private fun fillFavorites(group: LinearLayout) {
        val items = favorites.favorites
        // Inflated straight into the block (attach true), so only the grid reference is kept.
        val grid = StationLayoutFavoritesBinding.inflate(LayoutInflater.from(group.context), group, true).grid
        // Shows the favourite titles in two columns.
        grid.layoutManager = GridLayoutManager(group.context, 2)
        grid.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = items.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(text(parent, null, Typeface.NORMAL)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = items[position].title
            }
        }
    }

    // Adds one block per layout to the group, in order; this mode never shows the favourites.
    fun populateAtopOf(group: ViewGroup) {
        layouts.forEach { group.addView(block(group).also { b -> fill(b, it) }) }
    }

    // Only resume and pause are forwarded to the web views; other events are ignored.
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> webViews.forEach { it.onResume() }
            Lifecycle.Event.ON_PAUSE -> webViews.forEach { it.onPause() }
            else -> {}
        }
    }

    // A block fills the width and wraps its height; its padding values are pixels, not dp.
    private fun block(parent: ViewGroup) = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(24, 16, 24, 16)
    }

    // The header, when present, comes first. After it, the first matching case wins, so a
    // now-playing playlist never gets segment rows, and an HTML layout without a feed URL shows
    // only its header.
    private fun fill(group: LinearLayout, layout: StationLayout) {
        layout.headerTitle?.let { group.addView(text(group, it, Typeface.BOLD)) }
        when {
            NowPlayingPlaylist.isNowPlaying(layout) -> group.addView(NowPlayingPlaylist.create(group, station, layout))
            layout.isTypePlaylist() -> layout.segments.forEach { group.addView(segmentRow(group, layout, it)) }
            layout.isTypeHtml() && layout.feedUrl != null -> {
                val web = WebView(group.context)
                web.loadUrl(Httpx.local(layout.feedUrl!!))
                webViews += web
                // The page is 200 dp tall: at a density of 2.0 that is 400 pixels.
                group.addView(web, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (200 * group.resources.displayMetrics.density).toInt()))
            }
        }
    }

    // Shared by headers, favourite titles and segment rows; style is a Typeface constant such as
    // BOLD.
    private fun text(group: ViewGroup, value: String?, style: Int): View = TextView(group.context).apply {
        text = value
        setTypeface(null, style)
        setPadding(0, 8, 0, 8)
    }

    // A segment's row opens it as its layout and the segment say (OnSegmentClickHelper)
    private fun segmentRow(group: ViewGroup, layout: StationLayout, segment: com.calravel.pma.common.rbm.entity.Segment) =
        text(group, segment.title, Typeface.NORMAL).apply {
            setOnClickListener { com.calravel.adapters.stationlayout.OnSegmentClickHelper.handleSegmentClick(it.context, layout, segment) }
        }

    companion object {
        /**
         * The station's favourites manager is fetched once here; favoritesAt reads its settings
         * again on every count and bind.
         */
        @JvmStatic
        fun forStationLayouts(station: Station, layouts: List<StationLayout>) = StationLayoutAdapter(station, layouts, favoriteManager(station))
    }
}
