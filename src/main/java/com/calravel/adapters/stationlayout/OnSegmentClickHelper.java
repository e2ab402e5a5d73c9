/*
 * Turns a tap on a station-layout segment into a screen change or an external action.
 * Authentication is checked first. Then handlers run in a fixed order, and each returns true once
 * it has taken the click: a layout navigation overlay, PBS Media Manager show or asset, the video
 * player, an on-demand source, and the segment's own navigation. Only when none of them takes the
 * click does a switch on the display method open the details screen, the browser, a video launcher
 * or a web view. Element overlays on the layout can replace the segment's navigation and display
 * method. Fragment switches need the context to be a MainActivity.
 */
package com.calravel.adapters.stationlayout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.ProgramDetailsActivity;
import com.calravel.adapters.StreamPickerAdapter;
import com.calravel.app.BaseIntentBuilder;
import com.calravel.commons.lang.LangUtils;
import com.calravel.fragments.BookmarksFragment;
import com.calravel.fragments.EditStationsFragment;
import com.calravel.fragments.HelpAndSupportFragment;
import com.calravel.fragments.LiveFragment;
import com.calravel.fragments.LoginFragment;
import com.calravel.fragments.OnDemandFragment;
import com.calravel.messaging.GoogleServices;
import com.calravel.model.StationLayouts;
import com.calravel.news.NewsFragment;
import com.calravel.pma.alarm.AlarmFragment;
import com.calravel.pma.app.navigation.MenuItem;
import com.calravel.pma.app.navigation.NavigationDatasource;
import com.calravel.pma.core.navigation.NavigationRequest;
import com.calravel.pra.allegsw.membership.AllegswMembershipLoginActivity;
import com.calravel.pra.metrics.MetricsHelper;
import com.calravel.pra.metrics.google.OpenSectionItemParams;
import com.calravel.pra.pbs.mm.domain.service.PbsMediaManager;
import com.calravel.pra.pbs.mm.ui.asset.PbsMmAssetLaunchHelper;
import com.calravel.pra.pbs.mm.ui.show.ShowActivity;
import com.calravel.pra.search.SearchFragment;
import com.calravel.pra.voicerecording.view.VoiceRecordingFragment;
import com.calravel.pma.common.rbm.data.SegmentShortInfo;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.main.view.VideoPlayerActivity;
import com.calravel.pma.feature.main.view.WebActivity;
import com.calravel.pma.common.rbm.entity.ElementOverlay;
import com.calravel.pma.common.rbm.entity.Program;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.StationLayout;
import com.calravel.rbm.impl.Converters;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

/**
 * Helper creates to isolate the interpretation of station layout element parameters,
 * such as overlays, as well as despatching the navigation between Fragments.
 */
public class OnSegmentClickHelper {

    private static final String TAG = "OnSegmentClickHelper";

    /**
     * Entry point for cached short info. Only this overload runs the authentication gate; the
     * Segment overload below does not. The full segment is looked up in the model cache before
     * dispatching.
     */
    public static void handleSegmentClick(Context ctx, StationLayout layout, SegmentShortInfo shortInfo) {
        // A true result means the sign-in dialog has been shown, so the click ends here.
        if (checkAuthentication(ctx, layout)) return;

        Segment segment = App.ctx().model().getSegment(shortInfo);
        // A null lookup drops the click with only a log entry, and no screen opens.
        if (segment == null) {
            Log.e(TAG, "Segment cache is invalidated");
            return;
        }
        handleSegmentClick(ctx, layout, segment);
    }

    /**
     * The order of the checks decides the winner. A navigation overlay beats everything. A PBS
     * show or asset beats a video URL. A non-empty video URL beats any on-demand source or display
     * method.
     */
    public static void handleSegmentClick(Context context, StationLayout layout, Segment segment) {
        // The station is read up front, but only the in-app web link branch uses it, for
        // analytics.
        final Station station = App.getAudioService().getStation();

        if (performOverwrittenNavigation(context, layout, segment)) return;
        if (showPbsMM(context, layout, segment)) return;
        if (showVideo(context, layout, segment)) return;

        // If we are here, segment is News or Live show children, override rbm program name with a station layout one.
        String programTitle = layout.getHeaderTitle();
        // This mutates the segment passed in, so callers holding the same instance see the layout
        // header title as the program title afterwards. An on-demand segment with neither program
        // nor id gets no program, so that it opens the On Demand screen below.
        if (segment.getProgram() == null) {
            if (segment.getOnDemandSource() == null || segment.getId() != null) segment.setProgram(new Program(programTitle));
        } else {
            segment.getProgram().setTitle(programTitle);
        }

        // If onDemandSource is defined, segment is RBM On Demand => requires a special treatment
        if (handleOnDemandSource(context, layout, segment)) return;

        // A segment whose navigation is UNKNOWN falls through to the display-method switch below.
        if (performRegularNavigation(context, layout, segment)) return;

        // The layout's display-method overlay may replace the segment's own method; see
        // resolveDisplayMethod.
        Segment.DisplayMethod method = resolveDisplayMethod(layout, segment);
        final String url = segment.getUrl();
        switch (method) {
            case UNSPECIFIED:
            case IN_APP_DESCRIPTION:
            case IN_NEWS_RIVER_LINK:
                // The details screen also serves as the fallback for an unspecified method.
                SegmentDetailsActivity.start(context, segment, layout);
                break;
            case IN_BROWSER_LINK:
                // A null or empty URL makes a browser link do nothing, while the click still
                // counts as handled.
                if (LangUtils.isNotEmpty(url)) {
                    context.startActivity(new Intent()
                            .setAction(Intent.ACTION_VIEW)
                            .setData(Uri.parse(url))
                    );
                }
                break;
            case IN_APP_LINK:
                String videoUrl = segment.getVideoUrl();
                // An in-app link whose URL equals the segment's video URL opens the video launcher
                // with child security on. Any other URL opens the web activity.
                if (videoUrl != null && videoUrl.equals(url)) {
                    SegmentDetailsActivity.segmentVideoLauncher(segment)
                            .childSecurity(true)
                            .parentType(LiveFragment.class.getSimpleName())
                            .parentName(StationLayouts.getNameForAnalytic(layout))
                            .start(context);
                } else {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("urlKey", Uri.parse(url));
                    intent.putExtra("title", segment.getTitle());
                    // Hiding the player also leaves out the audio URL, so the web activity gets
                    // only showPlayer=false.
                    if (!segment.isHidePlayer()) {
                        intent.putExtra("audioUrl", segment.getAudioUrl());
                        intent.putExtra("showPlayer", true);
                    } else {
                        intent.putExtra("showPlayer", false);
                    }
                    // Overrides the reported screen name, so metrics for this web view count as
                    // the home view.
                    intent.putExtra(MetricsHelper.EXTRA_OVERRIDE_SCREEN_NAME, "Home View");
                    context.startActivity(intent);
                    // The event is logged after the activity starts. It uses the station id as a
                    // string and the layout header title as the program title.
                    App.ctx().metrics().analytics().openSectionItem(
                            new OpenSectionItemParams(
                                    String.valueOf(station.getId()), station.getName(), programTitle, segment.getTitle(),
                                    null, null
                            )
                    );
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true, after showing an OK-only dialog, when the layout is set to show authenticated
     * content and the model reports no authorized user. Every other combination returns false and
     * lets the click proceed.
     */
    private static boolean checkAuthentication(Context context, StationLayout layout) {
        final boolean layoutAuthenticated = layout.getAuthenticateMode() == StationLayout.AuthenticateMode.displayAuthenticated;
        final boolean isUserAuthorized = App.ctx().model().isUserAuthorized();
        if (layoutAuthenticated && !isUserAuthorized) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.displayAuthenticatedContentMessage)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Only the first select-navigation overlay counts. When one exists, the click is consumed even
     * if navigate then does nothing, for example outside MainActivity. The overlay's value is used
     * when forceOverride is set or the segment has no navigation of its own. For example, a
     * segment set to LIVE_SCREEN with an overlay for search and forceOverride false still goes to
     * the live screen.
     */
    private static boolean performOverwrittenNavigation(Context context, StationLayout layout, Segment segment) {
        return Stream.ofNullable(layout.getElementOverlays())
                .filter(ElementOverlay::isTypeSelectNavigation)
                .findFirst()
                .executeIfPresent(ovr -> {
                    Segment.Navigation nav = segment.getSelectNavigation();
                    if (ovr.forceOverride || nav == Segment.Navigation.UNKNOWN) {
                        nav = new Converters.SegmentNavigationConverter().deserialize(ovr.value);
                    }
                    navigate(context, nav, layout, segment);
                })
                .isPresent();
    }

    /**
     * The segment's navigation is used as is. UNKNOWN returns false so the display-method switch
     * can run.
     */
    private static boolean performRegularNavigation(Context context, StationLayout layout, Segment segment) {
        Segment.Navigation nav = segment.getSelectNavigation();
        if (nav == Segment.Navigation.UNKNOWN) return false;
        navigate(context, nav, layout, segment);
        return true;
    }

    private static boolean showPbsMM(Context context, StationLayout layout, Segment segment) {
        // Without a configured media manager, the PBS ids are ignored entirely.
        if (!PbsMediaManager.isConfigured())
            return false;

        // A show id takes priority: a segment with both a show id and an asset id opens the show.
        String showId = segment.getPbsMmShowId();
        if (LangUtils.isNotEmpty(showId)) {
            ShowActivity.starter(showId).start(context);
            return true;
        }
        String assetId = segment.getPbsMmAssetId();
        if (LangUtils.isNotEmpty(assetId)) {
            PbsMmAssetLaunchHelper.open(
                    context,
                    assetId,
                    new PbsMmAssetLaunchHelper.AnalyticData(
                            StationLayouts.getNameForAnalytic(layout),
                            LiveFragment.class.getSimpleName()
                    )
            );
            return true;
        }
        return false;
    }

    /**
     * Any non-empty video URL opens the player. HTML in the title and description is flattened to
     * text. The description gets the segment URL's link block appended, or nothing when linkBlock
     * gives an empty Optional.
     */
    private static boolean showVideo(Context context, StationLayout layout, Segment segment) {
        if (LangUtils.isEmpty(segment.getVideoUrl()))
            return false;

        new VideoPlayerActivity.Launcher()
                .segment(segment)
                .imageUrl(segment.getImageUrl())
                .videoPath(segment.getVideoUrl())
                .videoTitle(Html.fromHtml(segment.getTitle()).toString())
                .description(Html.fromHtml(segment.getSegmentDescription() + SegmentDetailsActivity.linkBlock(segment.getUrl()).orElse("")))
                .videoSubtitle(segment.formatAuthors())
                .parentType(LiveFragment.class.getSimpleName())
                .parentName(StationLayouts.getNameForAnalytic(layout))
                .accept(SegmentDetailsActivity.shareInfoBuilder(segment))
                .start(context);

        return true;
    }

    /**
     * Returns true whenever an on-demand source is set, so later handlers never see such segments.
     * The program/id combinations pick the target: neither opens the On Demand menu screen, a
     * program without an id opens that program, and both open the segment details. A segment with
     * an id but no program opens nothing, though the caller assigns a program whenever an id is
     * present.
     */
    private static boolean handleOnDemandSource(Context context, StationLayout layout, Segment segment) {
        if (segment.getOnDemandSource() == null) {
            return false;
        }

        // The cast assumes the caller's context is MainActivity; navigate checks this, but this
        // branch does not.
        if (segment.getProgram() == null && segment.getId() == null) {
            ((MainActivity) context).switchMenuFragment(
                    NavigationRequest.fromFragmentClassName(OnDemandFragment.class.getName())
            );
        } else if (segment.getProgram() != null && segment.getId() == null) {
            // show program details now
            if (segment.isRBMOnDemandLastEpisode()) {
                // The last-episode case opens details by program id straight away. Otherwise the
                // program is loaded in the background first.
                SegmentDetailsActivity.start(context, segment.getProgram().getId(), layout);
            } else {
                startProgramWithPreload(context, segment);
            }
        } else if (segment.getProgram() != null && segment.getId() != null) {
            SegmentDetailsActivity.start(context, segment, layout);
        }
        return true;
    }

    /**
     * Maps a navigation value to a menu fragment, an activity or a menu key. From any context
     * other than MainActivity it only logs a warning. UNKNOWN is reported as an error to crash
     * reporting, and values not listed fall into the default branch and do nothing.
     */
    private static void navigate(Context context, Segment.Navigation nav, StationLayout layout, Segment segment) {
        if (!(context instanceof MainActivity)) {
            // No crash reporting for this issue, this is a software bug
            Log.w(TAG, "Can navigate only from MainActivity");
            return;
        }

        MainActivity mainActivity = ((MainActivity) context);

        switch (nav) {
            default:
                break;
            case UNKNOWN:
                GoogleServices.reportCrash(LangUtils.error("Navigation destination is unknown"));
                break;
            case BOOKMARKS_SCREEN:
                mainActivity.switchMenuFragment(
                        NavigationRequest.fromFragmentClassName(BookmarksFragment.class.getName())
                );
                break;
            case LIVE_SCREEN:
                mainActivity.switchMenuFragment(
                        NavigationRequest.fromFragmentClassName(LiveFragment.class.getName())
                );
                break;
            case SEARCH_SCREEN:
                mainActivity.switchMenuFragment(
                        NavigationRequest.fromFragmentClassName(SearchFragment.class.getName())
                );
                break;
            case STATIONS_SCREEN:
                mainActivity.switchMenuFragment(
                        NavigationRequest.fromFragmentClassName(EditStationsFragment.class.getName())
                );
                break;
            case ONDEMAND_SCREEN: {
                Station station = App.ctx().model().getLiveSelectedStation();
                // An index of -1 means the live station is absent from the on-demand picker.
                boolean onDemand = StreamPickerAdapter.getOnDemandInstance().getStationIndexById(station.getId()) != -1;

                // For example, if the station is missing and the app menu has an on-demand item,
                // that item's args are passed to OnDemandFragment. With no such item, the plain
                // page opens.
                NavigationRequest.NrFc onDemandPage = NavigationRequest.fromFragmentClassName(OnDemandFragment.class.getName());
                // Station missing from the on-demand picker: open the first on-demand menu item with its arguments
                mainActivity.switchMenuFragment(
                        onDemand
                                ? onDemandPage
                                : searchForFirstOnDemandNavMenuItem(context)
                                .map(m -> NavigationRequest.fromFragmentClassName(OnDemandFragment.class.getName(), m.args))
                                .orElse(onDemandPage)
                );
                break;
            }
            // The alarm and sleep-timer destinations share one fragment.
            case ALARM_SCREEN:
            case SLEEP_TIMER_SCREEN:
                mainActivity.switchMenuFragment(
                        NavigationRequest.fromFragmentClassName(AlarmFragment.class.getName())
                );
                break;
            case VOICE_RECORDING: {
                // The voice-recording screen is titled with the layout header and subtitled with
                // the tapped segment's title.
                Bundle args = new Bundle();
                args.putString("title", layout.getHeaderTitle());
                args.putString("subtitle", segment.getTitle());
                mainActivity.switchMenuFragment(
                        NavigationRequest.fromFragmentClassName(VoiceRecordingFragment.class.getName(), args)
                );
                break;
            }
            case NEWS_SCREEN:
                mainActivity.switchMenuFragment(
                        NavigationRequest.fromFragmentClassName(NewsFragment.class.getName())
                );
                break;
            case AUTHORIZED_LOGIN:
                mainActivity.switchMenuFragment(
                        NavigationRequest.fromFragmentClassName(LoginFragment.class.getName())
                );
                break;
            case HELP_AND_SUPPORT_SCREEN:
                mainActivity.switchMenuFragment(
                        NavigationRequest.fromFragmentClassName(HelpAndSupportFragment.class.getName())
                );
                break;
            case ALLEGIANCE_AUTHORIZED_LOGIN:
                // Membership login is a separate activity rather than a menu fragment.
                BaseIntentBuilder.on(AllegswMembershipLoginActivity.class).start(context);
                break;
            case DONATION:
                // Donation is reached by menu key through switchMenu, not by fragment class name.
                mainActivity.switchMenu(NavigationRequest.fromKey("DonationClass"));
                break;
        }
    }

    /**
     * Builds the app-menu datasource and returns the first item it marks as on-demand. The
     * Optional is empty when there is none.
     */
    private static Optional<MenuItem> searchForFirstOnDemandNavMenuItem(Context context) {
        NavigationDatasource datasource = NavigationDatasource.forAppMenu(context);
        return Stream.of(datasource.getMenuItems())
                .filter(NavigationDatasource::isItemOnDemand)
                .findFirst();
    }


    /**
     * Takes the first display-method overlay, or NO_OVERLAY when the layout has none. It hands
     * resolve the segment's method, a test that flags UNSPECIFIED, and a converter that turns the
     * overlay's string value into a DisplayMethod; resolve decides how these combine.
     */
    private static Segment.DisplayMethod resolveDisplayMethod(StationLayout layout, Segment segment) {
        final ElementOverlay ovr = Stream.ofNullable(layout.getElementOverlays())
                .filter(ElementOverlay::isTypeSelectDisplayMathod)
                .findFirst()
                .orElse(ElementOverlay.NO_OVERLAY);

        return ovr.resolve(
                segment.getDisplayMethod(),
                Segment.DisplayMethod.UNSPECIFIED::equals,
                value -> {
                    return new Converters.DisplayMethodConverter().deserialize(value);
                }
        );
    }

    /**
     * Shows a blocking progress dialog, then loads the program off the main thread and opens
     * ProgramDetailsActivity on the main thread.
     */
    private static void startProgramWithPreload(Context ctx, Segment segment) {
        final Dialog dialog = ProgressDialog.show(ctx, null, "Loading program...");
        Single
                .<Program>fromCallable(() -> {
                    // Runs on an io thread. The program id and the live-selected station are read
                    // there, at load time rather than at click time.
                    int progId = segment.getProgram().getId();
                    final List<Program> programs = App.getStationsService().getIndividualOnDemandPrograms(App.ctx().model().getLiveSelectedStation().getId(), false);
                    // The station's individual on-demand programs are searched first. Only a miss
                    // triggers a direct segment fetch for the program, with the current time as
                    // both date bounds.
                    Program prog = Stream.of(programs).filter(p -> p.getId() == progId).findFirst().orElse(null);
                    if (prog == null) {
                        prog = App.getStationsService().getOnDemandProgramSegments(progId, new Date(), new Date());
                    }
                    return prog;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(dialog::dismiss)
                .onErrorReturn(e -> {
                    Program prog = segment.getProgram();
                    prog.setTitle(segment.getTitle());
                    prog.setGroupingStyle(Program.ProgramGroupingStyle.MONTH);
                    return prog;
                })
                .subscribe(program -> {
                    ProgramDetailsActivity.start(ctx, program);
                }, e -> {
                    // The error branch is reached only if the fallback itself fails, because
                    // onErrorReturn has already taken load errors.
                    Log.wtf(TAG, "loading program");
                });
    }
}
