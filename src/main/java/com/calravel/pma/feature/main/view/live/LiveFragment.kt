/*
 * Shows the live screen: a swipe-refreshable, paged station picker, a leaderboard underwriting
 * banner and a cropped background image. Station groups reach refreshScreen from the view model's
 * LiveData, and once from the in-memory copy when the view is created. refreshScreen rebuilds the
 * adapters, picks the starting station and routes selections to populateStation, which records the
 * choice and updates now-playing, the banner and the player bar. Lifecycle calls come in pairs:
 * onResume registers the underwriting observer and starts now-playing, and onPause undoes both.
 * onStart begins a self-rescheduling banner refresh that onStop cancels, and npSrvReqId carries
 * the now-playing request id between start, checkAndSwitch and stop.
 */
package com.calravel.pma.feature.main.view.live

import android.content.Context
import android.content.res.Configuration
import android.graphics.Matrix
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.app.Ctx
import com.calravel.commons.extension.android.content.res.Res
import com.calravel.commons.extension.androidx.viewbinding.viewBinding
import com.calravel.commons.ktx.android.setDisplaying
import com.calravel.databinding.FragmentLiveBinding
import com.calravel.fragments.CurrentBadStationGroupAdapter
import com.calravel.model.entity.StationGroup
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.favorites.entity.FavoriteManger
import com.calravel.pma.feature.main.interactor.DisplayFullWebViewUseCase
import com.calravel.pma.feature.main.logic.AdPlacementMetrics
import com.calravel.pma.feature.main.presenter.LiveFragmentViewModel
import com.calravel.pma.feature.main.view.NestedStationPickerController
import com.calravel.adapters.StreamPickerAdapter
import com.calravel.component.PlayerControl
import dagger.hilt.android.AndroidEntryPoint
import java.util.Observable
import java.util.Observer

@AndroidEntryPoint(Fragment::class)
class LiveFragment : Hilt_LiveFragment(R.layout.fragment_live) {
    /**
     * Station id from the fragment arguments; selectStationIndexToShow clears it after first use,
     * so it only steers the first selection.
     */
    private var argsStationId: Int? = null
    private var mShowLeaderboardOnLivePage = true

    private var showAdWizzLeaderboard = false
    private var stationGroupAdapter: CurrentBadStationGroupAdapter? = null
    /**
     * Registered in onResume and removed in onPause, so underwriting updates reload the banner
     * only while resumed, never forcing a restart.
     */
    private val leaderboardUpdObserver = Observer { o: Observable?, arg: Any? -> reloadLeaderboard(false) }
    private val vb by viewBinding(FragmentLiveBinding::bind)
    private val vm: LiveFragmentViewModel by viewModels()
    /**
     * Request id from nowPlayingLiveData().start or checkAndSwitch; onPause passes it to stop, and
     * -1 means no request has been made yet.
     */
    private var npSrvReqId = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null only when there is no arguments bundle; Bundle.getInt returns 0 when the key is
        // absent.
        argsStationId = arguments?.let { it.getInt("stationId") }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(vb.stationGroupSwipeLayout) {
            isNestedScrollingEnabled = true
            setOnRefreshListener { vm.refreshScreen() }
        }

        setupBackgroundImage()

        // When auto-hide applies to this device type, any scroll over the station view collapses
        // the player bar.
        if (isAutoHideEnabled) {
            val detectorCompat =
                    GestureDetectorCompat(
                            requireActivity(), object : GestureDetector.SimpleOnGestureListener() {
                        override fun onScroll(
                                e1: MotionEvent?,
                                e2: MotionEvent,
                                distanceX: Float,
                                distanceY: Float
                        ): Boolean {
                            // The player bar is MainActivity's PlayerControl.
                            requireActivity().findViewById<PlayerControl>(R.id.player)!!.collapse(true)
                            return true
                        }
                    })
            // The detector only watches; returning false lets the station view handle the touch
            // normally.
            vb.stationGroupView.setOnTouchListener { _: View, event: MotionEvent ->
                detectorCompat.onTouchEvent(event)
                false
            }
        }

        // Both flags are read here; reloadLeaderboard does nothing when both are false.
        mShowLeaderboardOnLivePage = Res.bool(R.bool.showLiveUnderwritingAd)
        showAdWizzLeaderboard =
                (Res.bool(R.bool.streamMetadataAdWizz)
                        && Res.bool(R.bool.streamMetadataAdWizzDisplayFixedTopBanner))

        // The view model observes the fragment lifecycle, not the view lifecycle.
        lifecycle.addObserver(vm)
        // Observing with the view lifecycle owner drops these observers when the view is
        // destroyed, so they cannot touch a stale binding.
        viewLifecycleOwner.let {
            vm.stationGroupUpdates.observe(it) { stationGroup: StationGroup -> refreshScreen(stationGroup) }
            vm.progress.observe(it, vb.stationGroupSwipeLayout::setRefreshing)
        }
        // Renders the in-memory group at once rather than waiting for the first LiveData emission.
        refreshScreen(App.ctx()!!.stationService().stationGroupFromMem)
    }

    override fun onStart() {
        super.onStart()
        if (mShowLeaderboardOnLivePage) {
            // Posts adRefresh, which reschedules itself; the loop runs until onStop removes the
            // callback or the delay is not positive.
            scheduleUnderwritingRefreshing()
        }
        if (FavoriteManger.hacks.shouldUpdateUiOnLiveFragment()) {
            // refresh the first visible page for stations
            val child = vb.stationGroupView.getChildAt(0)
            if (child is RecyclerView) {
                child.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val currentStation = currentStation
        if (App.getAudioService().isLiveMode
                && currentStation != null
        ) {
            // Now-playing is requested only in live mode and with a selected station; otherwise
            // npSrvReqId keeps its previous value.
            npSrvReqId = App.ctx()!!.nowPlayingLiveData().start(currentStation)
        }
        App.ctx()!!.underwritingManager.updates.addObserver(leaderboardUpdObserver)
        reloadLeaderboard(false)
    }

    override fun onPause() {
        val app = App.ctx()!!
        app.underwritingManager.updates.deleteObserver(leaderboardUpdObserver)
        app.nowPlayingLiveData().stop(npSrvReqId)
        super.onPause()
    }

    override fun onStop() {
        if (view != null) {
            // Cancels the pending banner refresh; the null check covers a stop after the view is
            // gone.
            this.view!!.removeCallbacks(adRefresh)
        }
        super.onStop()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupBackgroundImage()
        vb.stations.tabs.notifyDataSetChanged()
        // Rebuilds the station adapter from the stored group so pages are inflated for the new
        // configuration.
        setStationGroupAdapter(model.stationGroup)
        vb.stationGroupView.updateCurrentStation()
        // update leaderboard in 100ms delay after station recreation.
        Handler().postDelayed({ reloadLeaderboard(false) }, 100)
    }

    private fun onRefreshAds() {
        reloadLeaderboard(true)
    }

    internal fun refreshScreen(stationGroup: StationGroup) {
        try {
            // An empty group shows a toast and keeps the current screen.
            if (stationGroup.stations.isEmpty()) {
                App.toast("Empty data")
                return
            }
            setStationGroupAdapter(stationGroup)

            val stationIndexToShow = selectStationIndexToShow(stationGroup)
            val stations = stationGroup.firstLevelStations
            val adapter = StreamPickerAdapter(stations, true)
            val tabs = vb.stations.tabs
            // With one page or none, the tab strip is hidden.
            tabs.visibility = if (adapter.count <= 1) View.GONE else View.VISIBLE
            vb.stations.tabs.setDataAdapter(adapter, vb.stations.pageIndicator)
            // Maps the flat station index to the top-level tab that contains it.
            val firstLevelIndex = stationGroup.getParentIndexByChildIndex(stationIndexToShow)
            val station = stationGroup[stationIndexToShow]
            vb.stations.tabs.currentItem = firstLevelIndex
            val controller = NestedStationPickerController(tabs, stationGroup, stationIndexToShow)
            controller.listener = NestedStationPickerController.OnStationSelectListener(::populateStation)
            controller.performSelectStation(station!!)
        } catch (ignored: IndexOutOfBoundsException) {
            Log.w(TAG, "No stations data available, reload app")
            App.restart(requireContext())
            return
        }
    }

    private fun setStationGroupAdapter(stationGroup: StationGroup) {
        stationGroupAdapter = CurrentBadStationGroupAdapter(requireContext(), stationGroup)
        vb.stationGroupView.setAdapter(stationGroupAdapter)
    }

    private fun scheduleUnderwritingRefreshing() {
        val station = model.primaryStation
        // A missing primary station or a delay of 0 or less stops the refresh loop.
        val refreshDelayMillis = station?.refreshUnderwritingDelayMillis ?: 0L
        if (refreshDelayMillis > 0) {
            view?.postDelayed(adRefresh, refreshDelayMillis)
        }
    }

    // fetch possible scenarios of the current station choice
    // starting from the most specific one(saved state) to the most generic one(the main station)
    private fun selectStationIndexToShow(stationGroup: StationGroup): Int {

        // Lists are eager, so every lambda runs on each call, and the first one clears
        // argsStationId even when a later source wins.
        val scenarios = listOf<() -> Int?>(
            {
                argsStationId?.also {
                    argsStationId = null // to not reuse it for further occasions, one-time use only
                }
            },
            {
                if (Ctx.resBool(R.bool.rememberLastSelectedStation)) {
                    model.liveSelectedStation?.id
                } else null
            },
            { Ctx.resInt(R.integer.stationToShow) },
            { App.getSettings().stationId }
        )

        // Example: no argument, remembering disabled, stationToShow id not in the group (-1,
        // dropped), and a settings id at index 2 gives 2; if nothing matches, the result is 0.
        return scenarios
            .mapNotNull { f -> f() }
            .map { id -> stationGroup.getIndexById(id) }
            .firstOrNull { index -> index > -1 }
            ?: 0
    }

    private val currentStation: Station?
        get() {
            return model.liveSelectedStation
        }

    private fun reloadLeaderboard(forceRestart: Boolean) {
        // Parsed as !isAdded || (!mShowLeaderboardOnLivePage && !showAdWizzLeaderboard), so either
        // flag alone lets the banner load.
        if (!this.isAdded || !mShowLeaderboardOnLivePage && !showAdWizzLeaderboard) {
            return
        }
        val station = currentStation ?: return
        val app = App.ctx()
        val manager = app!!.underwritingManager
        manager.refreshLiveUnderwriting(station)
        val underwriting = manager.liveBannerUnderwriting
        // The ad container is visible only when the manager has a live banner after the refresh.
        vb.adContainer.setDisplaying(underwriting != null)
        if (underwriting != null) {
            vb.underwritingAdView.setUnderwriting(
                    underwriting,
                    AdPlacementMetrics.Fixed_Top,
                    forceRestart
            )
        }
    }

    private fun populateStation(station: Station?) {
        if (station == null) {
            return
        }
        // TODO validate what is this for?
        model.liveSelectedStation = station
        // Looks the station up in the view model's group, which can differ from the group the
        // picker was built from.
        val index = vm.stationGroup.stations.indexOf(station)
        if (index == -1) { // The station is not in the current group, so reload the data in vm
            vm.refreshScreenOld()
            return
        }
        val hide = DisplayFullWebViewUseCase.containsFullWebView(station)
                || LiveFragmentViewModel.containsGridSchedule(station)

        // Swipe-to-refresh is disabled for stations with a full web view or a grid schedule.
        vb.stationGroupSwipeLayout.isEnabled = !hide
        vb.stationGroupView.setSelectedStationPosition(index)
        // Throws IllegalStateException if no adapter is set; refreshScreen sets one through
        // setStationGroupAdapter before it selects a station.
        val adapter = checkNotNull(vb.stationGroupView.adapter) { "adapter should be already initialized" }
        val type = adapter.getStationViewType(index)
        if (type == CurrentBadStationGroupAdapter.StationViewType.SINGLE_PBS_SCHEDULE_GRID) {
            App.ctx()!!.metrics().setScreenName(context, "Schedule")
        }
        reloadLeaderboard(false)
        val app = App.getAudioService()
        // The now-playing request is switched unless on-demand playback is both active and
        // started.
        if (!app.isOnDemandMode || !app.isStarted) {
            npSrvReqId = App.ctx()!!.nowPlayingLiveData().checkAndSwitch(currentStation, npSrvReqId)
        }
        // The player bar plays the shown station, as the menu's Live screen hands it on.
        com.calravel.fragments.PlayerControlHelper.updatePlayerState(station)
    }

    /**
     * Refreshes the banner with a forced restart, then schedules the next run using the primary
     * station's delay.
     */
    private val adRefresh = Runnable {
        onRefreshAds()
        scheduleUnderwritingRefreshing()
    }

    private fun setupBackgroundImage() {
        val imageView = vb.background
        imageView.setImageResource(R.drawable.bg_live_screen)
        // Posted so the view has been laid out and its width and height are non-zero.
        imageView.post {
            val drawable = imageView.drawable

            val viewWidth = imageView.width.toFloat()
            val viewHeight = imageView.height.toFloat()
            val drawableWidth = drawable.intrinsicWidth.toFloat()
            val drawableHeight = drawable.intrinsicHeight.toFloat()

            val scale: Float
            val dx: Float

            // Example: a 1000x500 drawable in a 400x800 view gives scale 800/500 = 1.6, scaled
            // width 1600, dx = (400-1600)/2 = -600, so the image is centred horizontally. A
            // 500x1000 drawable in an 800x400 view gives scale 1.6 with dx 0, so it stays anchored
            // to the top.
            if (drawableWidth / drawableHeight >= viewWidth / viewHeight) {
                // Image is wider than the view, scale to fit height
                scale = viewHeight / drawableHeight
                dx = (viewWidth - drawableWidth * scale) / 2
            } else {
                // Image is taller than the view, scale to fit width
                scale = viewWidth / drawableWidth
                dx = 0f
            }

            val matrix = Matrix()
            matrix.setScale(scale, scale)
            matrix.postTranslate(dx, 0f)
            imageView.imageMatrix = matrix
        }
    }

    companion object {
        private const val TAG = "LiveFragment"

        @JvmField
        var updateStationsTable: Boolean = false

        @Deprecated("TODO: use androidx extension with scopes")
        val SCHEDULER_TOKEN: Any = Object()

        /**
         * True when the current device type, tablet or phone, has its own auto-hide resource flag
         * set.
         */
        val isAutoHideEnabled: Boolean
            get() {
                val isTablet = Ctx.resBool(R.bool.isTablet)
                val allowAutohideInTablet = Ctx.resBool(R.bool.allowScheduleAutohideInTablet)
                val allowAutohideInPhone = Ctx.resBool(R.bool.allowScheduleAutohideInPhone)
                return (isTablet && allowAutohideInTablet) || (!isTablet && allowAutohideInPhone)
            }
    }
}
