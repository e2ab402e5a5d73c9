/*
 * Periodically refreshes the station list and signals the live screen after each successful
 * refresh. checkStationUpdate posts the service's time to expiration, and switchMap turns each
 * posted value into a new timer whose first tick waits that long and then repeats every expiration
 * timeout. Only one timer is kept in the atomic reference; starting a new one replaces the old,
 * and onCleared disposes the last.
 */
package com.calravel.fragments;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.annimon.stream.Exceptional;
import com.calravel.App;
import com.calravel.pma.StationService;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class LiveFragmentViewModel extends ViewModel {

    private static final String TAG = "LiveFragmentViewModel";

    private final StationService stationService;

    private final MutableLiveData<Long> timeToUpd = new MutableLiveData<>();
    private final LiveData<Long> signalToRefresh;

    private final AtomicReference<Disposable> timer = new AtomicReference<>();

    public LiveFragmentViewModel() {
        // Each posted expiry time yields a fresh LiveData from refreshData, so observers see only
        // the newest timer's ticks.
        signalToRefresh = Transformations.switchMap(timeToUpd, this::refreshData);
        stationService = App.ctx().stationService();
    }

    public void checkStationUpdate() {
        timeToUpd.postValue(stationService.getTimeToExpiration());
    }

    public LiveData<Long> getSignalToRefresh() {
        return signalToRefresh;
    }

    @Override
    protected void onCleared() {
        DisposableHelper.dispose(timer);
    }

    private LiveData<Long> refreshData(Long timeToExpiration) {
        MutableLiveData<Long> signalToRefresh = new MutableLiveData<>();

        final long millis = StationService.EXPIRATION_TIMEOUT.toMillis();

        // DisposableHelper.set disposes any previous timer before storing this one; a failed
        // refresh is logged by handleError and the interval keeps ticking, while a success posts
        // the tick count to the signal.
        DisposableHelper.set(
                timer,
                Observable.interval(timeToExpiration, millis, TimeUnit.MILLISECONDS)
                        .subscribe(
                                v ->
                                        Exceptional.of(stationService::refreshStations)
                                                .ifPresent(stations -> signalToRefresh.postValue(v))
                                                .ifException(this::handleError),
                                this::handleError
                        )
        );
        return signalToRefresh;
    }

    private void handleError(Throwable err) {
        Log.i(TAG, "Error during daily stations update", err);
    }
}
