/*
 * Shows the on-demand program catalog for one station at a time, as either a grid or a list with a
 * letter side index. Station tabs, the sort menu, the mode toggle and the search box send their
 * input to OnDemandFragmentViewModel. The fragment observes that view model's LiveData and pushes
 * the results into the two adapters and the visible views. Views and adapters are created in
 * onViewCreated before the observers are registered, because the observer callbacks use them. The
 * first tab selection then starts the load. A picked program goes to the host activity when it
 * implements OnProgramSelectListener; otherwise this fragment opens the program screen itself.
 */
package com.calravel.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Supplier;
import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.ProgramDetailsActivity;
import com.calravel.adapters.OnDemandGridAdapter;
import com.calravel.adapters.StreamPickerAdapter;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.lang.MathUtils;
import com.calravel.component.CirclePageIndicator;
import com.calravel.component.OnDemandListAdapter;
import com.calravel.component.PagedTabsView;
import com.calravel.exception.ExceptionHandler;
import com.calravel.pra.pbs.mm.ui.show.ShowActivity;
import com.calravel.pma.common.rbm.entity.Program;
import com.calravel.pma.common.rbm.entity.Station;

import java.util.List;

/**
 * The On Demand Listing
 */
public class OnDemandFragment extends BaseBookmarkFragment {

    @SuppressWarnings("unused")
    private static final String TAG = OnDemandFragment.class.getSimpleName();
    /**
     * Supplies the station tabs and keeps the selected station index, which initTabs and
     * onTabSelect read and write.
     */
    private final StreamPickerAdapter pickerAdapter = StreamPickerAdapter.getOnDemandInstance();
    //view components
    private ListView listView;
    private RecyclerView gridView;
    private LinearLayout indexView;
    private PagedTabsView stationIndicator;
    private CirclePageIndicator dotPageIndicator;
    private OnDemandGridAdapter gridAdapter;
    private OnDemandListAdapter listAdapter;
    private OnProgramSelectListener mListener;
    private ProgressBar progressBar;
    private View listViewContainer;
    private MenuItem menuItemMode;
    private MenuItem menuItemSort;
    /**
     * Starts at -1 so that the first sort choice is never treated as a repeat.
     */
    private int lastSelectedSortMethodIndex = -1;
    private Station mSelectedStation;
    private OnDemandFragmentViewModel viewModel;

    /**
     * The grid adapter reads this lazily, so it reflects whichever station is selected at that
     * moment; it gives false until a station is set.
     */
    private final Supplier<Boolean> isPbsSupplier =
            () -> Optional.ofNullable(mSelectedStation).map(Station::isPbsOnDemand).orElse(false);

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // A host activity that implements the listener takes over program selection; otherwise
        // selection falls back to this fragment's own navigation.
        if (context instanceof OnProgramSelectListener) {
            mListener = (OnProgramSelectListener) context;
        } else {
            mListener = program -> onProgramSelect(program);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_on_demand, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        progressBar = view.findViewById(R.id.progress_bar);
        listViewContainer = view.findViewById(R.id.listContainer);
        listView = view.findViewById(R.id.list);
        indexView = view.findViewById(R.id.sideIndex);
        gridView = view.findViewById(R.id.news_grid);
        stationIndicator = view.findViewById(R.id.indicator);
        dotPageIndicator = view.findViewById(R.id.pageIndicator);

        // Tabs are set up before the first onTabSelect, so a station id passed in the arguments
        // decides which station loads first.
        initTabs(getArguments());
        populateAlphabet(indexView);

        gridAdapter = new OnDemandGridAdapter(isPbsSupplier, mListener);
        gridView.setAdapter(gridAdapter);

        listAdapter = new OnDemandListAdapter(view.getContext());
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(this::onListItemClick);
        indexView.setOnTouchListener(this::onTouchAlphabetPanel);
        stationIndicator.setOnTabSelectListener(this::onTabSelect);

        // The view model is scoped to the fragment, so it survives view recreation; a reselected
        // station that is the same object it already holds does not reload.
        viewModel = new ViewModelProvider(this).get(OnDemandFragmentViewModel.class);
        viewModel.error().observe(getViewLifecycleOwner(), this::updateError);
        viewModel.gridMode().observe(getViewLifecycleOwner(), this::updateGridMode);
        viewModel.navigation().observe(getViewLifecycleOwner(), this::updateNavigation);
        viewModel.programs().observe(getViewLifecycleOwner(), this::updatePrograms);
        viewModel.progress().observe(getViewLifecycleOwner(), this::updateProgress);

        // Starts the initial load for the currently selected tab.
        onTabSelect(pickerAdapter.getSelectedIndex());
    }

    private void initTabs(final Bundle bundle) {
        // The station indicator is only shown when there is more than one station to choose from.
        Ui.setDisplaying(stationIndicator, pickerAdapter.getCount() > 1);
        // Arguments may carry a "stationId"; both an absent key and an id the picker doesn't know
        // (-1 in each case) leave the previous selection unchanged.
        Optional.ofNullable(bundle)
                .mapToInt(b -> b.getInt("stationId", -1))
                .filter(v -> v != -1)
                .map(pickerAdapter::getStationIndexById)
                .filter(v -> v != -1)
                .executeIfPresent(pickerAdapter::setSelectedIndex);

        stationIndicator.setSelectedTabIndex(pickerAdapter.getSelectedIndex());
        stationIndicator.setDataAdapter(pickerAdapter, dotPageIndicator);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActionBar actionbar = getActionBar();
        if (actionbar != null) {
            actionbar.setTitle(R.string.menu_on_demand_title);
            actionbar.setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Refreshes the tabs and recomputes the grid column count for the new screen width.
        stationIndicator.notifyDataSetChanged();
        setupGridView(mSelectedStation);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clears any items already in the menu so the on-demand menu replaces them rather than
        // adding to them.
        menu.clear();
        inflater.inflate(R.menu.ondemand_menu, menu);
        menuItemMode = menu.findItem(R.id.menu_mode);
        menuItemSort = menu.findItem(R.id.menu_sort);

        // The menu can be built after the gridMode observer has already run, at which point
        // updateMenuIcon had no item to change, so the icon is set here again.
        updateMenuIcon(viewModel.isGrid());

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Both adapters are filtered, so the query still applies after switching between
                // grid and list.
                if (gridAdapter != null) {
                    gridAdapter.getFilter().filter(newText);
                }

                if (listAdapter != null) {
                    listAdapter.getFilter().filter(newText);
                }
                return true;
            }
        });
    }

    /**
     * Returns true in every case; choosing the current sort again does nothing, so no extra
     * re-sort happens.
     */
    private boolean onNavigationItemSelected(int sortMethodIndex) {
        if (lastSelectedSortMethodIndex == sortMethodIndex) {
            return true;
        }
        lastSelectedSortMethodIndex = sortMethodIndex;

        viewModel.selectSortMethod(sortMethodIndex);
        return true;
    }

    private void onTabSelect(int index) {
        mSelectedStation = pickerAdapter.get(index);
        // Throws if the picker returns no station for this index, because getId is called on it
        // directly.
        App.ctx().metrics().selectTabOnDemand(mSelectedStation.getId());
        viewModel.selectStation(mSelectedStation);
    }

    private void onListItemClick(final AdapterView<?> parent, final View view, final int position,
                      final long id) {
        // Only Program items open a screen; other entries in the list adapter, such as the
        // alphabet rows, are ignored.
        final Object item = parent.getAdapter().getItem(position);

        if (item instanceof Program) {
            final Program program = (Program) item;
            mListener.onProgramSelect(program);
        }
    }

    /**
     * True selects the headline icon and false selects the module icon; callers pass the current
     * grid mode.
     */
    private void updateMenuIcon(final boolean isListViewDisplayed) {
        if (menuItemMode == null)
            return;

        final Drawable drawable;
        if (isListViewDisplayed) {
            drawable = getResources().getDrawable(R.drawable.ic_view_headline_24);
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_view_module_24);
        }

        // mutate gives this drawable its own state, so the color filter does not change other
        // drawables loaded from the same resource.
        drawable.mutate();
        drawable.setColorFilter(getResources().getColor(R.color.actionbar_icons), PorterDuff.Mode.MULTIPLY);

        menuItemMode.setIcon(drawable);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_mode:
                viewModel.toggleGridMode();
                break;
            case R.id.menu_all:
                onNavigationItemSelected(OnDemandFragmentModel.SortMethod.ALL.ordinal());
                break;
            case R.id.menu_popular:
                onNavigationItemSelected(OnDemandFragmentModel.SortMethod.POPULAR.ordinal());
                break;
            case R.id.menu_recent:
                onNavigationItemSelected(OnDemandFragmentModel.SortMethod.RECENT.ordinal());
                break;
        }

        // Every item, including the handled ones, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private boolean onTouchAlphabetPanel (final View view, final MotionEvent event) {
        displayListItem(event.getY());
        // Consumed, so a drag's move events arrive too; each event position jumps the list.
        return true;
    }

    /**
     * The side index is shown only in list mode with the ALL sort, the only case where
     * decorateWithAlphabet adds letter sections for it to jump to.
     */
    private void toggleGrid(final boolean grid) {
        if (grid) {
            listViewContainer.setVisibility(View.GONE);
            Ui.setDisplaying(indexView, false);
            gridView.setVisibility(View.VISIBLE);
            setupGridView(mSelectedStation);
        } else {
            gridView.setVisibility(View.GONE);
            listViewContainer.setVisibility(View.VISIBLE);
            Ui.setDisplaying(indexView, viewModel.getSortMethod() == OnDemandFragmentModel.SortMethod.ALL);

        }
    }

    private void onProgramSelect(@NonNull final Program clickedProgram) {
        // Programs that are shows open the show screen by show id; all others open the program
        // details activity.
        if (clickedProgram.isShow()) {
            ShowActivity.starter(clickedProgram.getShowId()).start(this);
        } else {
            ProgramDetailsActivity.start(requireActivity(), clickedProgram);
        }
    }

    private void setupGridView(final Station station) {
        // Nothing can be sized before a station is selected, so the existing layout manager stays
        // in place.
        if (station == null)
            return;

        final Resources resources = getResources();
        final float boxSize;

        if (station.isPbsOnDemand()) {
            // A PBS box needs its width plus padding on both sides; for example, a 280px width
            // with 10px padding gives 300px.
            boxSize = resources.getDimension(R.dimen.ondemand_pbs_box_width)
                    + resources.getDimension(R.dimen.ondemand_pbs_padding) * 2;
        } else {
            boxSize = resources.getDimension(R.dimen.ondemand_box_size);
        }

        // Posting defers the column count until the grid has been laid out, so getWidth returns a
        // real width.
        gridView.post(() -> {
            // Example: a 1080px wide grid with 300px boxes gives 3 columns; a hidden or narrower grid gets 1.
            final int maxColumns = Math.max(1, (int) (gridView.getWidth() / boxSize));
            final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), maxColumns);
            gridView.setLayoutManager(layoutManager);
        });
    }

    private void populateAlphabet(final LinearLayout indexView) {
        final Context context = indexView.getContext();
        // Each letter gets weight 1.0 so the letters split the panel equally, which is what the
        // division in displayListItem relies on.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        for (final String letter : OnDemandFragmentViewModel.ALPHABET) {
            final TextView textView = new TextView(context);
            textView.setText(letter);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(10);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextColor(indexView.getResources().getColor(R.color.gray));
            textView.setLayoutParams(params);
            indexView.addView(textView);
        }
    }

    private void displayListItem(final float touchedY) {
        // Map the touched height to a letter of the side index.
        final int alphabetLetterCount = OnDemandFragmentViewModel.ALPHABET.length;
        // Example: a 520px panel has 20px per letter, so a touch at y=105 gives (int) 5.25 = 5,
        // the letter "F".
        final int touchedIndex = (int) ((double) touchedY / ((float) indexView.getHeight() / alphabetLetterCount));
        // The raw index is passed to MathUtils.opt with the bounds 0 and 25 before it is used to
        // index ALPHABET.
        final int alphabetIndex = MathUtils.opt(touchedIndex, 0, alphabetLetterCount - 1);

        final String letter = OnDemandFragmentViewModel.ALPHABET[alphabetIndex];
        // The composer's alphabet indexer maps the letter to the list position where that letter's
        // entries begin.
        final int alphabetPosition = LangUtils.intValue(viewModel.programsComposer.getAlphabetIndexer().get(letter));
        listView.setSelection(alphabetPosition);
    }

    private void updateError(Throwable throwable) {
        // LiveData starts with a null error, and a detached fragment has no activity to report to,
        // so both cases are skipped.
        if (getActivity() == null || throwable == null) {
            return;
        }
        ExceptionHandler.handle(getActivity(), throwable);
    }

    private void updateGridMode(Boolean isGrid) {
        // A null mode value counts as list mode.
        toggleGrid(Boolean.TRUE.equals(isGrid));
        updateMenuIcon(Boolean.TRUE.equals(isGrid));
    }

    private void updateNavigation(Boolean enabled) {
        // The sort item exists only after onCreateOptionsMenu has run.
        if (menuItemSort == null) {
            return;
        }
        menuItemSort.setVisible(enabled);
    }

    private void updatePrograms(List<Program> programs) {
        // Mode is reapplied for each new list so the side index matches the current sort method.
        toggleGrid(viewModel.isGrid());
        gridAdapter.setItems(programs);
        // The grid gets the sorted programs as they are, while the list gets them with the
        // alphabet sections added when the sort is ALL.
        listAdapter.setItems(viewModel.decorateWithAlphabet(programs));
    }

    private void updateProgress(Boolean progress) {
        Ui.setDisplaying(progressBar, progress);
    }

    public interface OnProgramSelectListener {
        void onProgramSelect(final Program program);
    }
}
