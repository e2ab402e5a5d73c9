/*
 * Shows the main menu as an expandable list whose groups stay open, and keeps the adapter's
 * now-playing button in step with playback. The companion functions send a local broadcast
 * carrying the playing source and segment. The receiver registered between onStart and onStop
 * passes those values to the adapter. The button then reads the source back to open the live
 * screen or the segment details. The adapter is only created in onActivityCreated, and the
 * listeners and receiver dereference it with !!.
 */
package com.calravel.pma.feature.main.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import com.calravel.App
import com.calravel.R
import com.calravel.app.BaseFragment
import com.calravel.pma.common.android.registerLocalReceiver
import com.calravel.pma.common.android.sendLocalBroadcast
import com.calravel.pma.common.android.unregisterLocalReceiver
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.core.navigation.Router
import com.calravel.pma.feature.main.view.live.LiveFragment
import com.calravel.player.SbtPlayer
import com.calravel.pra.player.Player

class MenuFragment : BaseFragment() {
    private val TAG = "MenuFragment"

    /**
     * Sent as a serializable intent extra, and NEWS and NONE have no screen for the play button to
     * open.
     */
    enum class PlayingSource {
        LIVE,
        ON_DEMAND,
        NEWS,
        NONE
    }

    private var mMenuAdapter: ExpandedMenuAdapter? = null
    private val mUpdateReceiver: UpdateReceiver = UpdateReceiver()

    /**
     * Resolved when the fragment is constructed, so App.ctx() must already return non-null by
     * then.
     */
    private val router: Router = App.ctx()!!.navigation.router
    private val mPlayerListener: Player.Callback = object : Player.Callback {
        // Playback that starts tells the now-playing button its source; stop() sends NONE.
        override fun onPlayerStateChanged(state: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
            val player = App.getAudioService()
            // Only READY with playWhenReady broadcasts, so READY while paused and every other
            // state send nothing here.
            if (state != SbtPlayer.PlaybackState.READY || !playWhenReady) return
            // Live mode passes only the station name, which may be null, while otherwise the
            // segment decides between NEWS and ON_DEMAND in updateNowPlayingOnDemand.
            if (player.isLiveMode) updateNowPlayingLive(player.station?.name) else updateNowPlayingOnDemand(player.segment)
        }
    }

    var onPlayingButtonClicked = View.OnClickListener {
        // The source is whatever the receiver last applied to the adapter, not a value read from
        // the player.
        val playingSource = mMenuAdapter!!.playingSource
        when (playingSource) {
            PlayingSource.LIVE -> router.navigate(LiveFragment::class.java)
            PlayingSource.ON_DEMAND -> {
                val segment = mMenuAdapter!!.playingSegment
                SegmentDetailsActivity.start(activity!!, segment)
            }
            // A news segment is reported as NEWS, so pressing the button during news playback only
            // logs this warning.
            PlayingSource.NEWS, PlayingSource.NONE, null ->
                Log.w(TAG, "Wrong playing source for play button: " + playingSource)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, root: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_main_menu, root, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The list is looked up in the host activity's view tree, so that layout must contain
        // R.id.listView when this runs.
        val listView = activity!!.findViewById<View>(R.id.listView) as ExpandableListView
        val adapter = ExpandedMenuAdapter(activity!!)
        mMenuAdapter = adapter
        adapter.setOnPlayingListener(onPlayingButtonClicked)
        listView.setAdapter(adapter)
        listView.setOnChildClickListener(MenuItemClickListener())
        listView.setOnGroupClickListener(DummyGroupClickListener())

        for (i in 0 until adapter.groupCount) {
            listView.expandGroup(i)
        }
    }

    override fun onStart() {
        super.onStart()
        // The receiver and the player callback are attached only while the fragment is started,
        // and onStop removes both in reverse order.
        registerLocalReceiver(App.ctx()!!, mUpdateReceiver, IntentFilter(ACTION_NOW_PLAYING_UPDATE))
        App.getAudioService().addCallback(mPlayerListener)
    }

    override fun onStop() {
        App.getAudioService().removeCallback(mPlayerListener)
        unregisterLocalReceiver(App.ctx()!!, mUpdateReceiver)
        super.onStop()
    }

    private inner class UpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d(TAG, "UpdateReceiver#onReceive() called")
            // A broadcast without a source extra, such as the one from updateNowPlayingNone, is
            // read as NONE, and the segment stays null unless a segment was put in.
            val source = intent.getSerializableExtra(EXTRA_NOW_PLAYING_SOURCE) as PlayingSource? ?: PlayingSource.NONE
            val segment = intent.getSerializableExtra(EXTRA_NOW_PLAYING_SEGMENT) as Segment?
            mMenuAdapter!!.setPlayingSource(source, segment)
        }
    }

    // Dummy handler to stop groups from being closed on click
    class DummyGroupClickListener : ExpandableListView.OnGroupClickListener {
        override fun onGroupClick(
                parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
            // Returning true consumes the click, so the list's own expand and collapse toggling
            // never runs.
            return true
        }
    }

    inner class MenuItemClickListener : ExpandableListView.OnChildClickListener {
        override fun onChildClick(
                parent: ExpandableListView,
                v: View,
                groupPosition: Int,
                childPosition: Int,
                id: Long): Boolean {
            val item = mMenuAdapter!!.getChild(groupPosition, childPosition)
            // Recording the selection and then notifying redraws the list with the new highlight
            // before navigation starts.
            mMenuAdapter!!.selectedItem(groupPosition, childPosition)
            mMenuAdapter!!.notifyDataSetChanged()

            // Each menu child must carry a navigation request, and a null one throws here.
            App.ctx()!!.navigation.router.navigate(item.navigationRequest!!)

            // Returning false reports the click as not handled to the list view.
            return false
        }
    }

    companion object {
        private val ACTION_NOW_PLAYING_UPDATE = App.keys.action("menu.NOW_PLAYING_UPDATE")
        private val EXTRA_NOW_PLAYING_TITLE = App.keys.extra("NOW_PLAYING_TITLE")
        private val EXTRA_NOW_PLAYING_SEGMENT = App.keys.extra("NOW_PLAYING_SEGMENT")
        private val EXTRA_NOW_PLAYING_SOURCE = App.keys.extra("NOW_PLAYING_SOURCE")

        fun updateNowPlayingLive(name: String?) {
            Intent(ACTION_NOW_PLAYING_UPDATE)
                .also {
                    it.putExtra(EXTRA_NOW_PLAYING_TITLE, name)
                    it.putExtra(EXTRA_NOW_PLAYING_SOURCE, PlayingSource.LIVE)
                }
                .let { sendLocalBroadcast(App.ctx()!!, it) }
        }

        fun updateNowPlayingOnDemand(segment: Segment) {
            Intent(ACTION_NOW_PLAYING_UPDATE)
                .also {
                    it.putExtra(
                        EXTRA_NOW_PLAYING_SOURCE,
                        if (segment.isNewsFeed) PlayingSource.NEWS else PlayingSource.ON_DEMAND
                    )
                    it.putExtra(EXTRA_NOW_PLAYING_SEGMENT, segment)
                    it.putExtra(EXTRA_NOW_PLAYING_TITLE, segment.title)
                }
                .let { sendLocalBroadcast(App.ctx()!!, it) }
        }

        fun updateNowPlayingNone() {
            // No extras are set, so the receiver falls back to NONE with a null segment.
            Intent(ACTION_NOW_PLAYING_UPDATE)
                .let { sendLocalBroadcast(App.ctx()!!, it) }
        }
    }

}
