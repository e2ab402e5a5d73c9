/*
 * Keeps the on-demand screen state as LiveData for OnDemandFragment: errors, grid mode, sort
 * visibility, the program list and progress. selectStation clears the list, sets whether sorting
 * is offered, and loads the station's programs on an IO thread with RxJava, returning to the main
 * thread. Only one load runs at a time: a new one replaces the previous one, and onCleared
 * disposes whatever is still running. Loaded programs are sorted by the saved sort method before
 * being published. decorateWithAlphabet builds the list-mode rows with letter sections, and the
 * fragment's side index uses programsComposer to find them.
 */
package com.calravel.fragments;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.annimon.stream.Stream;
import com.calravel.R;
import com.calravel.commons.android.app.Res;
import com.calravel.commons.lang.Exceptions;
import com.calravel.commons.lang.LangUtils;
import com.calravel.component.ProgramsComposer;
import com.calravel.pma.common.rbm.entity.Program;
import com.calravel.pma.common.rbm.entity.Station;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.schedulers.Schedulers;

import java.io.InterruptedIOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public class OnDemandFragmentViewModel extends ViewModel {

    @SuppressWarnings("unused")
    private static final String TAG = "OnDemandFragmentViewMod";

    static final String [] ALPHABET = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Holds the in-flight load, so that setting a new one through DisposableHelper disposes the
     * old one and a late result from a previous station is not delivered.
     */
    private final AtomicReference<Disposable> request = new AtomicReference<>();
    private final OnDemandFragmentModel model = new OnDemandFragmentModel();
    private Station station;

    /**
     * Read from the saved preference once, when the view model is constructed.
     */
    private OnDemandFragmentModel.SortMethod sortMethod = model.getSortMethod();

    /* package */final ProgramsComposer programsComposer = new ProgramsComposer();

    private final MutableLiveData<Throwable> error = new MutableLiveData<>();
    /**
     * The starting mode comes from a boolean resource.
     */
    private final MutableLiveData<Boolean> gridMode = new MutableLiveData<>(Res.bool(R.bool.showOnDemandAsGridByDefault));
    private final MutableLiveData<Boolean> navigation = new MutableLiveData<>(false);
    private final MutableLiveData<List<Program>> programs = new MutableLiveData<>(Collections.emptyList());
    private final MutableLiveData<Boolean> progress = new MutableLiveData<>(false);

    public LiveData<Throwable> error() {
        return error;
    }

    public LiveData<Boolean> gridMode() {
        return gridMode;
    }

    public LiveData<Boolean> navigation() {
        return navigation;
    }

    public LiveData<List<Program>> programs() {
        return programs;
    }

    public LiveData<Boolean> progress() {
        return progress;
    }

    public void toggleGridMode() {
        gridMode.setValue(!isGrid());
    }

    public void selectSortMethod(int sortMethodIndex) {
        this.sortMethod = model.selectSortMethod(sortMethodIndex);
        // Re-sorts the list already loaded instead of fetching it again.
        populateData(sortMethod, LangUtils.listOrEmpty(programs.getValue()));
    }

    public void selectStation(final Station station) {
        // Compares by reference, so only a different Station object triggers a reload.
        if (this.station == station) {
            return;
        }
        this.station = station;

        // Cleared right away so the previous station's programs are not shown while the new ones
        // load.
        programs.setValue(Collections.<Program>emptyList());

        final String onDemandSource = station.getOnDemandSource();
        // Sorting is offered only when the on-demand source is "RBMOnDemand" or "None".
        final boolean show = "RBMOnDemand".equals(onDemandSource) || "None".equals(onDemandSource);
        navigation.setValue(show);

        DisposableHelper.set(request,
                Single.fromCallable(allowInterruption(() -> model.loadPrograms(station.getId()), Collections.<Program>emptyList()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(d -> progress.setValue(true))
                        .doOnTerminate(() -> progress.setValue(false))
                        .subscribe(OnDemandFragmentViewModel.this::onDataLoaded, error::setValue));
    }

    /**
     * Wraps a load so that a failure caused by interruption returns the fallback, here an empty
     * list, instead of an error; any other exception is thrown again.
     */
    private <T> Callable<T> allowInterruption(final Callable<? extends T> callable, final T fallback) {
        return () -> {
            try {
                return callable.call();
            } catch (Exception e) {
                if (causedBySomeInterruption(e)) {
                    return fallback;
                } else {
                    throw e;
                }
            }
        };
    }

    private static boolean causedBySomeInterruption(Throwable e) {
        // Checks the whole cause chain, so an interruption wrapped inside another exception is
        // still recognized.
        return Exceptions.findCause(e, InterruptedIOException.class) != null ||
                Exceptions.findCause(e, InterruptedException.class) != null;
    }

    /**
     * Labels follow enum order, so a label's position equals the index that selectSortMethod
     * expects.
     */
    public List<String> getSortMethodLabels() {
        return Stream.of(OnDemandFragmentModel.SortMethod.values())
                .map(OnDemandFragmentModel.SortMethod::toString)
                .toList();
    }

    public OnDemandFragmentModel.SortMethod getSortMethod() {
        return sortMethod;
    }

    boolean isGrid() {
        //noinspection ConstantConditions
        return LangUtils.booleanValue(gridMode().getValue());
    }

    @SuppressWarnings("unchecked")
    List<?> decorateWithAlphabet(List<Program> programs) {
        // Sections are added only under the ALL sort, and this check reads the saved preference;
        // the result mixes composer rows with programs, so it is returned as List<?>.
        if (model.getSortMethod() == OnDemandFragmentModel.SortMethod.ALL) {
            programs = (List<Program>) (List) programsComposer.aggregate(programs, topPrograms(programs), ALPHABET,
                    station == null ? "" : station.getName());
        }
        return programs;
    }

    @Override
    protected void onCleared() {
        DisposableHelper.dispose(request);
    }

    private void onDataLoaded(final List<Program> programs) {
        populateData(model.getSortMethod(), programs);
    }

    private void populateData(OnDemandFragmentModel.SortMethod sortMethod, final List<Program> programs) {
        this.programs.setValue(sortMethod.apply(programs));
    }

    /**
     * Returns the programs whose display order is above the lowest one, highest first. For
     * example, orders 0, 0, 3 and 5 give [5, 3]; equal orders give an empty list, and so does a
     * null or empty input.
     */
    private static List<Program> topPrograms(List<Program> programs) {
        return Stream.ofNullable(programs)
                .mapToInt(Program::getDisplayOrder)
                .min()
                .mapToObj(minOrder -> Stream.ofNullable(programs)
                        .filter(value -> value.getDisplayOrder() > minOrder)
                        .sorted((o1, o2) -> LangUtils.compare(o2.getDisplayOrder(), o1.getDisplayOrder()))
                        .toList())
                .orElse(Collections.emptyList());
    }
}
