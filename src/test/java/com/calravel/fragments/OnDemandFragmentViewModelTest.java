/*
 * Tests the view model's program ordering and headers on three Programs with chosen display orders
 * and popularity scores. SortMethod.apply orders a list, and decorateWithAlphabet inserts section
 * headers as plain strings, but only when ALL is the selected method. The chosen sort method, and
 * the view dates in the static MemoryStorage.Daos.programViewDate map, live outside any one view
 * model, so a newly built view model sees them.
 */
package com.calravel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.calravel.fragments.OnDemandFragmentModel.SortMethod;
import com.calravel.pma.common.rbm.entity.Program;
import com.calravel.refactoring.persistence.mem.MemoryStorage;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnDemandFragmentViewModelTest {

    /**
     * The arguments are id, title, display order and popularity. Only zed has the higher display
     * order (5), and the scores differ so that each sort gives a distinct order.
     */
    private final Program bob = program(101, "bob", 1, 10);
    private final Program ann = program(102, "Ann", 1, 30);
    private final Program zed = program(103, "Zed", 5, 20);
    private final List<Program> programs = Arrays.asList(bob, ann, zed);

    @Test
    public void sortMethodsAndTheChoicePersists() {
        // ALL puts zed first because of its display order 5, then Ann and bob by title.
        assertEquals(Arrays.asList(zed, ann, bob), SortMethod.ALL.apply(programs));
        // POPULAR sorts by descending score: Ann 30, zed 20, bob 10.
        assertEquals(Arrays.asList(ann, zed, bob), SortMethod.POPULAR.apply(programs));
        MemoryStorage.Daos.programViewDate.put(bob.getId(), new Date(1000));
        MemoryStorage.Daos.programViewDate.put(zed.getId(), new Date(2000));
        // RECENT puts the latest view date first: zed (2000 ms), then bob (1000 ms). Ann, never
        // viewed, comes last.
        assertEquals(Arrays.asList(zed, bob, ann), SortMethod.RECENT.apply(programs));

        // The choice is made by ordinal, and a second view model reads POPULAR back, so the choice
        // is stored outside the instance.
        new OnDemandFragmentViewModel().selectSortMethod(SortMethod.POPULAR.ordinal());
        assertEquals(SortMethod.POPULAR, new OnDemandFragmentViewModel().getSortMethod());
    }

    @Test
    public void headersOnlyForAllSort() {
        OnDemandFragmentViewModel vm = new OnDemandFragmentViewModel();
        vm.selectSortMethod(SortMethod.ALL.ordinal());
        List<Program> sorted = SortMethod.ALL.apply(programs);
        // top programs (above the lowest display order) under the station's name, then A-Z sections
        assertEquals(Arrays.asList("", zed, "A", ann, "B", bob, "Z", zed), vm.decorateWithAlphabet(sorted));
        // a letter without programs jumps to the next section
        assertEquals(Integer.valueOf(6), vm.programsComposer.getAlphabetIndexer().get("C"));

        vm.selectSortMethod(SortMethod.POPULAR.ordinal());
        // Under any sort other than ALL, the very same list instance comes back, undecorated.
        assertSame(sorted, vm.decorateWithAlphabet(sorted));
    }

    @Test
    public void programsEqualByTitleAreOneInAHashSet() {
        // The two programs differ in id, display order and score but share a title, and the set
        // keeps only one. Equality and hashing therefore follow the title.
        assertEquals(1, new HashSet<>(Arrays.asList(bob, program(104, "bob", 2, 40))).size());
    }

    private static Program program(int id, String title, int order, int popularity) {
        Program p = new Program();
        p.setId(id);
        p.setTitle(title);
        p.setDisplayOrder(order);
        p.setPopularityScore(popularity);
        return p;
    }
}
