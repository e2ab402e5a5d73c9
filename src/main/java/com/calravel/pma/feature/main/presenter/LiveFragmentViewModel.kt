/*
 * View model for the live screen's station group, which it publishes through one LiveData. The
 * initial getStations load, a pull-to-refresh that reloads on an IO thread, and the superclass's
 * signalToRefresh all end in refreshScreenOld, which posts the group held in memory. progress is
 * true from the moment refreshScreen starts until its reload ends, whether it succeeds or fails.
 * The signal observer and all subscriptions are released in onCleared.
 */
package com.calravel.pma.feature.main.presenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.calravel.App
import com.calravel.model.entity.StationGroup
import com.calravel.pma.common.rbm.entity.Station
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The live screen's stations: the group once loaded, again after a pull to refresh and when the
 * daily update (the old live screen's [com.calravel.fragments.LiveFragmentViewModel]) reloaded
 * them; progress while a refresh runs.
 */
class LiveFragmentViewModel : com.calravel.fragments.LiveFragmentViewModel(), DefaultLifecycleObserver {

    private val stationService = App.ctx().stationService()
    private val disposables = CompositeDisposable()
    private val updates = MutableLiveData<StationGroup>()
    private val refreshing = MutableLiveData(false)
    /**
     * Kept in a field so that onCleared can remove this same instance; observeForever has no
     * lifecycle that would drop it.
     */
    private val onDailyUpdate = Observer<Long> { refreshScreenOld() }

    val stationGroupUpdates: LiveData<StationGroup> = updates
    val progress: LiveData<Boolean> = refreshing

    /**
     * Before the first post arrives, this falls back to the group the service holds in memory.
     */
    val stationGroup: StationGroup get() = updates.value ?: stationService.stationGroupFromMem

    init {
        signalToRefresh.observeForever(onDailyUpdate)
        // The loaded value is ignored, because refreshScreenOld reads memory again, and any error
        // is swallowed without a retry.
        disposables.add(stationService.getStations().subscribeOn(Schedulers.io())
            .subscribe({ refreshScreenOld() }, { }))
    }

    override fun onResume(owner: LifecycleOwner) {
        checkStationUpdate()
    }

    /** Loads the stations from the server again. */
    fun refreshScreen() {
        // This uses setValue, so refreshScreen must be called on the main thread; the IO callbacks
        // use postValue instead.
        refreshing.value = true
        disposables.add(io.reactivex.Single.fromCallable { stationService.refreshStations() }.subscribeOn(Schedulers.io())
            .subscribe({ refreshScreenOld(); refreshing.postValue(false) }, { refreshing.postValue(false) }))
    }

    /** Shows the stations in memory again. */
    fun refreshScreenOld() {
        updates.postValue(stationService.stationGroupFromMem)
    }

    override fun onCleared() {
        // Without this, the forever observer would keep this view model reachable after it is
        // cleared.
        signalToRefresh.removeObserver(onDailyUpdate)
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        @JvmStatic
        fun containsGridSchedule(station: Station): Boolean =
            App.ctx().model().getLiveStationLayouts(station).any { it.isGridSchedule() }
    }
}
