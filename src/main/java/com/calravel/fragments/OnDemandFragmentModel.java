/*
 * Holds the on-demand data rules: it loads a station's programs from the stations service, and it
 * stores the chosen sort order in preferences that persist across sessions. Each SortMethod value
 * is a function that returns a sorted copy of a program list.
 */
package com.calravel.fragments;

import com.google.common.collect.Ordering;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.app.SimplePreferences;
import com.calravel.commons.func.Function;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.common.rbm.entity.Program;
import com.calravel.refactoring.persistence.mem.MemoryStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class OnDemandFragmentModel {

    private final Preferences preferences = new Preferences();

    public SortMethod getSortMethod() {
        return preferences.sortType.get();
    }

    public SortMethod selectSortMethod(int sortMethodIndex) {
        // The index must be a valid ordinal, or the array access throws; the chosen value is saved
        // before it is returned.
        SortMethod sortMethod = SortMethod.values()[sortMethodIndex];
        preferences.sortType.set(sortMethod);
        return sortMethod;
    }

    public List<Program> loadPrograms(int stationId) {
        // Station id 0 asks for the combined on-demand list; any other id asks for that station's
        // list only.
        return stationId == 0 ? App.getStationsService().getOnDemandPrograms() : App.getStationsService().getIndividualOnDemandPrograms(stationId, false);
    }

    static class Preferences extends SimplePreferences {

        /**
         * The value is stored under the key "SortMethod" and defaults to ALL when nothing has been
         * saved yet.
         */
        final Pref<SortMethod> sortType = pref("SortMethod", SortMethod.class, SortMethod.ALL);

        Preferences() {
            super("OnDemandFragment");
        }
    }

    enum SortMethod implements Function<List<Program>, List<Program>> {
        /**
         * Higher display order comes first, and ties are ordered by title without regard to case.
         */
        ALL(R.string.button_all, Ordering.from((Program o1, Program o2) -> LangUtils.compare(o2.getDisplayOrder(), o1.getDisplayOrder()))
                .compound((o1, o2) -> o1.getTitle().compareToIgnoreCase(o2.getTitle()))),
        /**
         * Higher popularity score comes first.
         */
        POPULAR(R.string.button_popular, (p1, p2) -> LangUtils.compare(p2.getPopularityScore(), p1.getPopularityScore())),
        /**
         * Programs with a view date come first, newest view first, and unviewed programs follow by
         * case-sensitive title. Example: A viewed yesterday, B viewed today and C never viewed
         * sort as B, A, C.
         */
        RECENT(R.string.button_recent, (p1, p2) -> {
            final Date viewDate1 = MemoryStorage.Daos.programViewDate.get(p1.getId());
            final Date viewDate2 = MemoryStorage.Daos.programViewDate.get(p2.getId());
            final boolean v1 = viewDate1 != null;
            final boolean v2 = viewDate2 != null;

            final int ret;
            if (v1 && v2) {
                ret = viewDate2.compareTo(viewDate1);
            } else if (v1) {
                ret = -1;
            } else {
                if (v2) {
                    ret = 1;
                } else {
                    ret = p1.getTitle().compareTo(p2.getTitle());
                }
            }
            return ret;
        });

        public final String title;
        private final Comparator<Program> comparator;

        SortMethod(int titleResId, Comparator<Program> comparator) {
            // Titles are resolved through the app context when the enum is first loaded.
            title = App.ctx().getString(titleResId);
            this.comparator = comparator;
        }

        @Override
        public List<Program> apply(List<Program> programs) {
            // Null or empty input gives an empty list; otherwise a sorted copy is returned and the
            // caller's list is left as it was.
            if (LangUtils.isEmpty(programs)) {
                return Collections.emptyList();
            }
            final List<Program> newPrograms = new ArrayList<>(programs);
            Collections.sort(newPrograms, comparator);
            return newPrograms;
        }

        @Override
        public String toString() {
            // Used as the menu label through getSortMethodLabels.
            return title;
        }
    }
}
