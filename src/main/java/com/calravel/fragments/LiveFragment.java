/*
 * Drives the live screen: a pageable group of station views, a tab indicator for picking a
 * station, a custom action bar header with an optional pledge button, and an underwriting banner.
 * Setup runs in onActivityCreated, which builds the action bar and station adapter, picks a
 * starting index from several fallbacks, builds the indicator and then populates that station.
 * Picking a station, at startup or from the indicator, goes through populateStation, which updates
 * metrics, the model, the news and on-demand pickers, the banner and the player. onResume starts a
 * periodic layout reload, now-playing tracking and banner observation, and onPause removes the
 * banner observer, pauses the adapter, unregisters the scheduler token and stops the now-playing
 * request held in npSrvReqId.
 */
package com.calravel.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Optional;
import com.annimon.stream.OptionalInt;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Supplier;
import com.calravel.App;
import com.calravel.R;
import com.calravel.adapters.StreamPickerAdapter;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.android.app.Res;
import com.calravel.commons.android.app.Scheduler;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.lang.MathUtils;
import com.calravel.component.PagedTabsView;
import com.calravel.component.PlayerControl;
import com.calravel.databinding.LayoutLiveBinding;
import com.calravel.helpers.NavigationHelper;
import com.calravel.model.entity.StationGroup;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.main.view.NestedStationPickerController;
import com.calravel.pra.metrics.Metrics;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.StationLayout;
import com.calravel.pma.common.rbm.entity.Underwriting;
import com.calravel.rbm.data.metrics.Action;
import com.calravel.rbm.impl.TimeUtils;
import com.calravel.view.UnderwritingWebView;

import java.util.List;
import java.util.Observer;

public class LiveFragment  extends BaseBookmarkFragment implements NestedStationPickerController.OnStationSelectListener {

	@Deprecated
	public static final Object SCHEDULER_TOKEN = new Object();

	private final static String TAG = "LiveFragment";

	public static final String STATION_INFO_UPDATE_BROADCAST = "skyblue.StationInfoUpdateBroadcast";
	/**
	 * Period of the automatic station layout reload that onResume schedules with
	 * mStationGroupViewReloader.
	 */
	public static final long STATION_LAYOUT_UPDATE_MILLIS = TimeUtils.minutes(15);

	CurrentBadStationGroupAdapter mStationGroupAdapter;

	private PagedTabsView mStationIndicator;
	private StationGroup mStationGroup;
	private boolean mShowLeaderboardOnLivePage = true;
	private boolean showAdWizzLeaderboard;

	/**
	 * Time of the last station view rebuild; onResume derives the first reload delay from the time
	 * elapsed since it.
	 */
	long mLastUpdateTime;

	private final Runnable mStationGroupViewReloader = new StationGroupViewReloader();

	/**
	 * Static flag read by updateStations, which clears it and refreshes the indicator once per
	 * time it is set.
	 */
	public static boolean updateStationsTable = false;

	/**
	 * Refreshes the banner without clearing its cache whenever the underwriting manager reports an
	 * update; it is attached only between onResume and onPause.
	 */
	private final Observer leaderboardUpdObserver = (o, arg) -> refreshAdvertisementContent(false);

	private LayoutLiveBinding vb;
	private LiveFragmentViewModel vm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		vb = LayoutLiveBinding.inflate(inflater);
		return vb.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		vb.stationGroupSwipeLayout.setNestedScrollingEnabled(true);
		// Pull to refresh rebuilds the station views inline, so the spinner can be stopped right
		// after the reload returns.
		vb.stationGroupSwipeLayout.setOnRefreshListener(() -> {
			mStationGroupViewReloader.run();
			vb.stationGroupSwipeLayout.setRefreshing(false);
		});
		setupBackroundImage();
		// The scroll gesture that collapses the player is wired up only when auto-hide is allowed
		// for this device class.
		if (isAutoHideEnabled()) {
			GestureDetectorCompat gestureDetectorCompat = new GestureDetectorCompat(getActivity(), new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					FragmentActivity activity = getActivity();
					if (activity != null) {
						if (activity instanceof MainActivity) {
							PlayerControl playerControl = activity.findViewById(R.id.player);
							playerControl.collapse(true);
						}
					}
					return true;
				}
			});
			// Returning false leaves the event unconsumed, so the station view still scrolls while
			// the detector only watches.
			vb.stationGroupView.setOnTouchListener((v, event) -> {
				gestureDetectorCompat.onTouchEvent(event);
				return false;
			});
		}
		vm = new ViewModelProvider(this).get(LiveFragmentViewModel.class);
		// Each value from the view model's refresh timer rebuilds the station views; observing on
		// the view lifecycle stops delivery once the view is gone.
		vm.getSignalToRefresh().observe(getViewLifecycleOwner(), aLong -> refreshScreen());
	}

	public static boolean isAutoHideEnabled() {
		boolean isTablet = Ctx.resBool(R.bool.isTablet);
		boolean isInTablet = Ctx.resBool(R.bool.allowScheduleAutohideInTablet);
		boolean isInPhone = Ctx.resBool(R.bool.allowScheduleAutohideInPhone);
		// A tablet uses the tablet flag and a phone uses the phone flag; for example isTablet true
		// with allowScheduleAutohideInTablet false gives false whatever the phone flag says.
		return (isTablet && isInTablet) || (!isTablet && isInPhone);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mShowLeaderboardOnLivePage = Res.bool(R.bool.showLiveUnderwritingAd);
		// The fixed top banner requires both stream metadata flags; together with
		// mShowLeaderboardOnLivePage it decides whether reloadLeaderboard does anything.
		showAdWizzLeaderboard = Res.bool(R.bool.streamMetadataAdWizz) && Res.bool(R.bool.streamMetadataAdWizzDisplayFixedTopBanner);
		initActionBar();
		initStationGroupView();
		// The index must exist before the indicator is built, because
		// NestedStationPickerController starts from it.
		final int showIndex = selectStationIndexToShow();
		initStationIndicator(showIndex);
		populateStation(mStationGroup.get(showIndex));
		mLastUpdateTime = System.currentTimeMillis();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mShowLeaderboardOnLivePage) {
			scheduleUnderwritingRefreshing();
		}
		View v = vb.stationGroupView.getChildAt(0);
		if (v instanceof RecyclerView) {
			RecyclerView rv = (RecyclerView) v;
			rv.getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Now-playing request id, -1 until one is started; it is returned by start and checkAndSwitch
	 * and handed back to stop and checkAndSwitch.
	 */
	private int npSrvReqId = -1;

	@Override
	public void onResume() {
		super.onResume();
		updateStations();
		PlayerControlHelper.autoplayIfNeeded();
		Scheduler.getDefault().register(SCHEDULER_TOKEN);
		long delta = System.currentTimeMillis() - mLastUpdateTime;
		// The first reload waits the layout period minus a value derived from the time since
		// mLastUpdateTime, then repeats every STATION_LAYOUT_UPDATE_MILLIS.
		long delay = STATION_LAYOUT_UPDATE_MILLIS - MathUtils.opt(delta, 0L, STATION_LAYOUT_UPDATE_MILLIS);
		Scheduler.getDefault().schedulePeriodically(this, mStationGroupViewReloader, delay, STATION_LAYOUT_UPDATE_MILLIS);
		mStationGroupAdapter.onResume();
		// Live now-playing tracking starts only when the audio service is not in on-demand mode.
		if (!App.getAudioService().isOnDemandMode()) {
			this.npSrvReqId = App.ctx().nowPlayingLiveData().start(getCurrentStation());
		}
		App.ctx().getUnderwritingManager().getUpdates().addObserver(leaderboardUpdObserver);
		refreshAdvertisementContent(false);
	}

	@Override
	public void onPause() {
		App.ctx().getUnderwritingManager().getUpdates().deleteObserver(leaderboardUpdObserver);
		mStationGroupAdapter.onPause();
		Scheduler.getDefault().unregister(SCHEDULER_TOKEN);
		App.ctx().nowPlayingLiveData().stop(npSrvReqId);
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		setupBackroundImage();

		// After a configuration change the adapter is rebuilt from the model and the group view is
		// re-pointed at the current station.
		mStationIndicator.notifyDataSetChanged();
		mStationGroupAdapter = new CurrentBadStationGroupAdapter(requireContext(), getModel().getStationGroup());
		vb.stationGroupView.setAdapter(mStationGroupAdapter);
		vb.stationGroupView.updateCurrentStation();

		// The banner reload runs 100 ms later instead of inline; reloadLeaderboard returns early
		// if the fragment is no longer added by then.
		new Handler().postDelayed(() -> reloadLeaderboard(false), 100);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.live_menu, menu);
	}

	protected void onRefreshAds() {
		refreshAdvertisementContent(true);
	}

	/**
	 * Shared by pull to refresh, the periodic reloader and the view model signal; it resets
	 * mLastUpdateTime so onResume's delay counts from here.
	 */
	void refreshScreen() {
		initStationGroupView();

		vb.stationGroupView.updateCurrentView();

		mLastUpdateTime = System.currentTimeMillis();
	}

	private void initActionBar() {
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		getActionBar().setTitle(R.string.app_name);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);

		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.actionbar_view_live, null);
		NavigationHelper.setupHeaderLogo(view, R.id.header_logo);

		ImageView imageView = view.findViewById(R.id.pledgeImageView);
		imageView.setOnClickListener(v -> {
			Metrics.getInstance().sendMetrics(getActivity(), Action.Type.UserAction, Action.User.SelectHeaderPledge, 2);
			onStationClicked();
		});

		if (getResources().getBoolean(R.bool.showPledgeButton)) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		getActionBar().setCustomView(view, params);
	}

	private void initStationGroupView() {
		mStationGroup = getModel().getStationGroup();
		// With no stations a non-cancelable dialog is shown whose only button sets
		// mWaitingForSecondAttempt and calls onBackPressed on MainActivity.
		if (mStationGroup.getStations().isEmpty()) {
			showErrorDialog();
		}

		mStationGroupAdapter = new CurrentBadStationGroupAdapter(getActivity(), mStationGroup);
		vb.stationGroupView.setAdapter(mStationGroupAdapter);
	}

	private void updateStations() {
		// The indicator refresh is consumed here, then the view model is asked to schedule its
		// station expiry check.
		if (updateStationsTable == true) {
			updateStationsTable = false;
			mStationIndicator.notifyDataSetChanged();
		}

		vm.checkStationUpdate();
	}

	private void scheduleUnderwritingRefreshing() {
		final long refreshInterval = getModel().getPrimaryStation().getRefreshUnderwritingDelayMillis();
		// A zero or negative interval from the primary station turns periodic banner refreshing
		// off.
		if (refreshInterval > 0) {
			Scheduler.getDefault().schedulePeriodically(this, this::onRefreshAds, refreshInterval, refreshInterval);
		}
	}

	private void initStationIndicator(int showIndex) {
		List<Station> stationList = mStationGroup.getFirstLevelStations();
		StreamPickerAdapter adapter = new StreamPickerAdapter(stationList, true);

		PagedTabsView tabsView = findView(R.id.indicator);
		// The tab strip is hidden when there is at most one first-level station to choose from.
		tabsView.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);

		tabsView.setDataAdapter(adapter, findView(R.id.pageIndicator));
		// The controller drives selection from showIndex and reports picks back through
		// onStationSelect.
		new NestedStationPickerController(tabsView, mStationGroup, showIndex).setListener(this);
		mStationIndicator = tabsView;
	}

	@Override
	public void onStationSelect(Station station) {
		populateStation(station);
	}

	private Station getCurrentStation() {
		int index = vb.stationGroupView.getSelectedStationPosition();
		// A selected position of -1 falls back to the first station, so this assumes the group has
		// at least one station.
		if (index == -1) {
			index = 0;
		}
		return mStationGroup.getStations().get(index);
	}

	@Override
	protected String getBecomeMemberUrl() {
		return getCurrentStation().getRenewalUrl();
	}

	@Override
	protected String getVisitUrl() {
		return getCurrentStation().getUrl();
	}

	/**
	 * This method selects a station to initially show to the user based on settings, priorities
	 * and registered stations.
	 *
	 * @return the station index of the station to show
	 */
	private int selectStationIndexToShow() {
		// Candidate station ids are tried in order: the stationId argument, the remembered live
		// station if rememberLastSelectedStation is set, the stationToShow resource, then the
		// saved settings id. Each id is mapped through getIndexById and the first index above -1
		// wins, else 0. Example: no arguments, remembering off, stationToShow not in the group
		// gives -1, so the settings id is tried next.
		return Stream
		        .<Supplier<OptionalInt>>of(() -> Optional.ofNullable(getArguments()).mapToInt(args -> args.getInt("stationId")), () -> {
			        if (Ctx.resBool(R.bool.rememberLastSelectedStation)) {
				        Station liveSelectedStation = getModel().getLiveSelectedStation();
				        return Optional.ofNullable(liveSelectedStation).mapToInt(Station::getId);
			        }
			        return OptionalInt.empty();
		        }, () -> OptionalInt.of(Ctx.resInt(R.integer.stationToShow)),
		                () -> OptionalInt.of(App.getSettings().getStationId()))
		        .flatMapToInt(it -> it.get().stream())
		        .map(index -> mStationGroup.getIndexById(index))
		        .filter(index -> index > -1)
		        .findFirst()
		        .orElse(0);
	}

	private void showErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.app_name));
		builder.setCancelable(false);
		builder.setMessage(getString(R.string.no_stations_error));
		builder.setPositiveButton(getString(R.string.dialog_exit),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						MainActivity activity = (MainActivity) getActivity();
						activity.mWaitingForSecondAttempt = true;
						activity.onBackPressed();
					}
				});
		builder.create().show();
	}

	private void reloadLeaderboard(boolean clearCache) {
		if (!isAdded()) {
			return;
		}
		// Nothing to show when neither the live underwriting banner nor the fixed top banner is
		// enabled.
		if (!mShowLeaderboardOnLivePage && !showAdWizzLeaderboard) {
			return;
		}
		Underwriting liveBannerUnderwriting = App.ctx().getUnderwritingManager().getLiveBannerUnderwriting();
		View ctr = findView(R.id.adContainer);
		// The ad container is shown only while the manager has a live banner, and only then is the
		// web view loaded.
		Ui.setDisplaying(ctr, liveBannerUnderwriting != null);
		if (liveBannerUnderwriting != null) {
			UnderwritingWebView wv = ctr.findViewById(R.id.underwritingAdView);
			wv.setUnderwriting(liveBannerUnderwriting, "Fixed_Top", clearCache);
		}
	}

	private void populateStation(Station station) {
		App.ctx().metrics().selectTabLive(station.getId());
		getModel().setLiveSelectedStation(station);

		// The position in the group is looked up by equality, then used both to select the page
		// and to pick the view type.
		final int index = mStationGroup.getStations().indexOf(station);
		final List<StationLayout> stationLayouts = App.ctx().model().getLiveStationLayouts(station);
		// Pull to refresh stays enabled only if none of the station's live layouts is fit-width or
		// a grid schedule.
		final boolean refreshAllowed = Stream.of(stationLayouts)
				.filter(l -> l.isFitWidth() || l.isGridSchedule())
				.findFirst()
				.isEmpty();
		vb.stationGroupSwipeLayout.setEnabled(refreshAllowed);
		vb.stationGroupView.setSelectedStationPosition(index);
		int viewType = mStationGroupAdapter.getItemViewType(index);
		int gridId = CurrentBadStationGroupAdapter.StationViewType.SINGLE_PBS_SCHEDULE_GRID.ordinal();
		// A station rendered as the schedule grid reports the screen name Schedule to metrics.
		if (viewType == gridId) {
			App.ctx().metrics().setScreenName(getContext(), "Schedule");
		}
		switchNewsOnDemandStreamPickers(index);
		refreshAdvertisementContent(false);
		final FragmentActivity activity = getActivity();
		if (activity instanceof MainActivity) {
			if (App.getAudioService().isLiveMode()) {
				// In live mode with nothing playing, the player panel is updated to match the
				// newly selected station.
				if (!App.getAudioService().isPlaying()) {
					PlayerControl playerControl = activity.findViewById(R.id.player);
					playerControl.updatePanelVisibility(station);
				}
			}
		}
		// Now-playing is switched to the current station unless an on-demand session is already
		// started; the returned id replaces npSrvReqId.
		if (!App.getAudioService().isOnDemandMode() || !App.getAudioService().isStarted()) {
			this.npSrvReqId = App.ctx().nowPlayingLiveData().checkAndSwitch(getCurrentStation(), npSrvReqId);
		}
		PlayerControlHelper.updatePlayerState(getCurrentStation());
		PlayerControlHelper.autoplayIfNeeded();
	}

	private void refreshAdvertisementContent(boolean clearCache) {
		App.ctx().getUnderwritingManager().refreshLiveUnderwriting(getCurrentStation());
		reloadLeaderboard(clearCache);
	}

	private void setupBackroundImage() {
		ImageView bgv = findView(R.id.background);
		bgv.setImageResource(R.drawable.bg_live_screen);
		// The matrix is computed in a posted task because the view's width and height are known
		// only after layout.
		bgv.post(() -> {
			Drawable drawable = bgv.getDrawable();

			float vw = bgv.getWidth();
			float vh = bgv.getHeight();
			float bw = drawable.getIntrinsicWidth();
			float bh = drawable.getIntrinsicHeight();

			float scale;
			float dx = 0;

			// When the image is relatively wider than the view it is scaled to the view height and
			// centred horizontally; otherwise it is scaled to the view width. Example: a 2000x2000
			// image in a 1080x1920 view gives scale 0.96, scaled width 1920 and dx (1080-1920)/2 =
			// -420.
			if (bw / bh >= vw / vh) {
				scale = vh / bh;
				dx = (vw - bw * scale) / 2; // Should be negative
			} else {
				scale = vw / bw;
			}

			Matrix imageMatrix = new Matrix();
			imageMatrix.setScale(scale, scale);
			imageMatrix.postTranslate(dx, 0);
			bgv.setImageMatrix(imageMatrix);
		});
	}

	class StationGroupViewReloader implements Runnable {
		@Override
		public void run() { refreshScreen();
		}
	}

	public static void switchNewsOnDemandStreamPickers(int index) {
		setAnyAvailable(App.ctx().model().getStations(), index, StreamPickerAdapter.getNewsInstance());
		setAnyAvailable(App.ctx().model().getStations(), index, StreamPickerAdapter.getOnDemandInstance());
	}

	private static void setAnyAvailable(List<Station> stations, int index, StreamPickerAdapter adapter) {
		// Walks back from index to 0 and selects the first station the picker has stream info for.
		// Example: index 2 with no info for station 2 but info index 3 for station 1 selects 3; if
		// no station matches, 0 is selected.
		for (int i = index; i >= 0; i--) {
			int stationIndex = adapter.getStationInfoIndex(stations.get(i));
			if (stationIndex != -1) {
				adapter.setSelectedIndex(stationIndex);
				return;
			}
		}
		adapter.setSelectedIndex(0);
	}
}
