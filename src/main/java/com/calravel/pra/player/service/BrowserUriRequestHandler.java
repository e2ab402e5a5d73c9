/*
 * Builds the media-browser tree that media browser clients see, from the live station list and
 * from on-demand overviews, and turns play and search requests into Runnables that start playback.
 * Media IDs are URI strings made by path(...), with station, program and segment ids appended
 * under "/root/live" or "/root/ondemand". On-demand data is loaded once, lazily, through a
 * memoized supplier that blocks while fetching overviews, and every later browse, play or search
 * call reads that same OnDemandData. Play methods look up their entities when called, throwing
 * NoSuchElementException if one is absent, but leave the player call to the returned Runnable.
 */
package com.calravel.pra.player.service;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaDescriptionCompat.Builder;

import com.annimon.stream.ComparatorCompat;
import com.annimon.stream.Objects;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.BiFunction;
import com.annimon.stream.function.Supplier;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.app.Res;
import com.calravel.commons.func.Function;
import com.calravel.commons.func.Tuple;
import com.calravel.commons.func.Tuple2;
import com.calravel.commons.func.Tuple3;
import com.calravel.commons.lang.LangUtils;
import com.calravel.component.SingleSegmentAdapter;
import com.calravel.pma.Pma;
import com.calravel.pma.StationService;
import com.calravel.pma.feature.player.service.common.BrowserUriRequestMapping;
import com.calravel.pra.metrics.ConnectedInterface;
import com.calravel.pra.metrics.google.OpenOnDemandItemParams;
import com.calravel.pra.player.service.auto.Auto;
import com.calravel.rbm.api.OnDemandOverview;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.pma.common.rbm.entity.Program;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.Stations;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import static android.support.v4.media.MediaBrowserCompat.MediaItem.FLAG_BROWSABLE;
import static android.support.v4.media.MediaBrowserCompat.MediaItem.FLAG_PLAYABLE;
import static com.calravel.commons.android.app.Res.str;
import static com.calravel.commons.stream.annimon.Suppliers.memoize;

public class BrowserUriRequestHandler
        implements BrowserUriRequestMapping
{
    private static final String TAG = "BrowserUriRequestHandler";

    /**
     * Extras keys read by media browser clients to choose list or grid layout for children and to
     * group items under a title.
     */
    private static final String CONTENT_STYLE_SUPPORTED = "android.media.browse.CONTENT_STYLE_SUPPORTED";
    private static final String CONTENT_STYLE_BROWSABLE_HINT = "android.media.browse.CONTENT_STYLE_BROWSABLE_HINT";
    private static final String CONTENT_STYLE_PLAYABLE_HINT = "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT";
    private static final String EXTRA_CONTENT_STYLE_GROUP_TITLE_HINT = "android.media.browse.CONTENT_STYLE_GROUP_TITLE_HINT";

    private static final int CONTENT_STYLE_LIST_ITEM_HINT_VALUE = 1;
    private static final int CONTENT_STYLE_GRID_ITEM_HINT_VALUE = 2;
    private static final String SEP_MINUS = " - ";

    private final StationService stationService;
    /**
     * Memoized, so the first get() runs loadOnDemandOverview and blocks on network requests; later
     * calls reuse the result.
     */
    private final Supplier<OnDemandData> onDemandData;

    public BrowserUriRequestHandler(StationService stationService)
    {
        this.stationService = stationService;
        // memoize defers the load to the first get(), so constructing the handler does no I/O.
        this.onDemandData = memoize(this::loadOnDemandOverview);
    }

    // =========================================================================================================================

    @Override
    public List<MediaItem> empty()
    {
        return Collections.emptyList();
    }

    @Override
    public List<MediaItem> root()
    {
        // blockingGet blocks the calling thread until the station list is available; only stations
        // passing isStationPlayable count for the root.
        List<Station> list = Stream.of(stationService.getStations().blockingGet()).filter(StationService::isStationPlayable).toList();
        // On the first root() call this triggers the blocking on-demand load.
        int numberOfOndemandStations = onDemandData.get().stations().size();
        int numberOfLiveStations = list.size();

        List<MediaItem> root = new ArrayList<>(2);
        // Layout rule: with more than one live station and some on-demand content, live stations
        // sit in one browsable "live" folder; otherwise each live station is listed directly. For
        // example 3 live and 0 on-demand gives three playable items, while 1 live and 2 on-demand
        // gives one playable item plus the on-demand folder.
        if (numberOfLiveStations > 1 && numberOfOndemandStations != 0)
        {
            root.add(new MediaItem(
                    new Builder()
                            .setMediaId(path("/root/live"))
                            .setTitle(str(R.string.menu_live_title))
                            .setIconUri(res2uri(R.drawable.menu_live_icon))
                            .build(),
                    FLAG_BROWSABLE
            ));
        }
        else if (numberOfLiveStations > 0)
        {
            // Null extras means no group title; the title hint is only set when a lone live
            // station is listed beside the on-demand folder.
            Bundle extras = null;
            if (numberOfLiveStations == 1 && numberOfOndemandStations != 0)
            {
                extras = new Bundle();
                extras.putString(EXTRA_CONTENT_STYLE_GROUP_TITLE_HINT, str(R.string.menu_live_title));
            }
            for (Station station : list)
            {
                root.add(new MediaItem(new Builder()
                        .setMediaId(path("/root/live", station.getId()))
                        .setTitle(station.getName())
                        .setSubtitle(station.getTagline())
                        .setIconUri(res2uri(R.drawable.menu_live_icon))
                        .setExtras(extras)
                        .build(), FLAG_PLAYABLE));
            }
        }

        if (numberOfOndemandStations > 0)
        {
            // Grid hint only for exactly one on-demand station, because ondemand() then skips the
            // station level and returns that station's programs directly.
            Bundle extras = numberOfOndemandStations == 1 ? extraStyleBrowsableGrid() : null;
            root.add(new MediaItem(
                    new Builder()
                            .setMediaId(path("/root/ondemand"))
                            .setTitle(str(R.string.menu_on_demand_title))
                            .setIconUri(res2uri(R.drawable.menu_on_demand_icon))
                            .setExtras(extras)
                            .build(),
                    FLAG_BROWSABLE
            ));
        }
        return root;
    }

    @Override
    public List<MediaItem> live()
    {
        // Uses Stations::hasStream as the filter, not isStationPlayable, so this list can differ
        // from the stations shown at the root.
        return Stream.of(stationService.getStations().blockingGet()).filter(Stations::hasStream).map(BrowserUriRequestHandler::station2playableMediaItem).toList();
    }

    @Override
    public Runnable playStation(int stationId)
    {
        // The station is resolved now, so an unknown id throws NoSuchElementException before any
        // Runnable exists.
        final Station station = Stream.of(stationService.getStations().blockingGet())
                .filter((st) -> st.getId() == stationId)
                .findFirst()
                .orElseThrow();
        // Selection and playback only happen when the caller runs the Runnable.
        return () ->
        {
            App.ctx().model().setLiveSelectedStation(station);
            App.ctx().player().playLive(station, true);
        };
    }

    @Override
    public List<MediaItem> ondemand()
    {
        final List<Station> stations = onDemandData.get().stations();
        final int count = stations.size();
        // With one on-demand station the station level is flattened away, e.g. a single station
        // with id 4 returns programs(4).
        return count == 0 ? Collections.emptyList() :
                count == 1 ? programs(stations.get(0).getId()) :
                        Stream.of(stations).map((station) -> browsableItem(station)).toList();
    }

    @Override
    public List<MediaItem> programs(int stationId)
    {
        // Programs come in the order OnDemandData.programs sorts them; a station with no on-demand
        // data throws NoSuchElementException.
        return Stream.of(onDemandData.get().programs(stationId))
                .map((Program program) -> browsableItem(stationId, program))
                .toList();
    }

    @Override
    public List<MediaItem> program(int stationId, int programId)
    {
        // Each segment becomes a playable item whose media id carries station, program and segment
        // ids.
        return Stream.of(onDemandData.get().segments(stationId, programId))
                .map((Segment segment) -> playableItem(stationId, programId, segment))
                .toList();
    }

    @Override
    public Runnable playSegment(int stationId, int programId, int segmentId)
    {
        // The local copy shadows the supplier field; it is the same memoized instance.
        final OnDemandData onDemandData = this.onDemandData.get();
        final Program program = onDemandData.program(stationId, programId);
        final Segment segment = Stream.of(program.getSegments())
                .filter((seg) -> Objects.equals(seg.getId(), segmentId))
                .findFirst()
                .orElseThrow();
        // Program logo, else station logo, else null, so the player gets a string or null.
        final Uri programLogo = getProgramLogo(stationId, programId);
        final String strProgramLogo = programLogo == null ? null : programLogo.toString();
        // Metrics are sent when the Runnable is built, not when it runs.
        sendMetrics(stationId, program, segment);
        return () -> App.ctx().player().playOnDemandSegment(segment, program, strProgramLogo, true);
    }

    @Override
    public Runnable playForSearch(String query)
    {
        // Fallback chain: a segment match plays that segment, else a program match plays its last
        // segment, else a station match plays it live; if nothing matches, orElseThrow throws
        // NoSuchElementException.
        return searchForSegment(query)
                .map((tuple) -> playSegment(tuple.get1().getId(), tuple.get2().getId(), tuple.get3().getId()))
                .or(() -> searchForProgram(query).map((pair) -> {
                    final Program program = pair.get2();
                    final List<Segment> segments = program.getSegments();
                    // Picks the last element of the program's segment list, in the order the
                    // overview returned them.
                    final Segment segment = segments.get(segments.size() - 1);
                    // pair.first is the station of the matched pair.
                    return playSegment(pair.first.getId(), program.getId(), segment.getId());
                }))
                .or(() -> searchForStation(query).map((station) -> playStation(station.getId())))
                .orElseThrow();
    }

    // =========================================================================================================================

    private Optional<Station> searchForStation(String query)
    {
        // Searches only stations that have on-demand data, though a match is played live through
        // playStation.
        return Stream.of(onDemandData.get().stations())
                .filter((station) -> containsInStation(station, query))
                .findFirst();
    }

    private Optional<Tuple2<Station, Program>> searchForProgram(String query)
    {
        // Walks station and program pairs in station order, then sorted program order; the first
        // match wins.
        return Stream.of(onDemandData.get().stations())
                .flatMap((st) -> Stream.of(onDemandData.get().programs(st.getId())).map((prog) -> Tuple.of(st, prog)))
                .filter((ppair) -> containsInProgram(ppair.get2(), query))
                .findFirst();
    }

    private Optional<Tuple3<Station, Program, Segment>> searchForSegment(String query)
    {
        // Nesting order decides the winner: first by station order, then program order, then the
        // segment list order.
        return Stream.of(onDemandData.get().stations())
                .flatMap((station) -> Stream.of(onDemandData.get().programs(station.getId()))
                        .map((prog) -> Tuple.of(station, prog)))
                .flatMap((pair) -> Stream.of(onDemandData.get().segments(pair.get1().getId(), pair.get2().getId()))
                        .map((sg) -> Tuple.of(pair.first, pair.second, sg)))
                .filter((ptriple) -> containsInSegment(ptriple.get3(), query))
                .findFirst();
    }

    // =========================================================================================================================

    private boolean containsInSegment(Segment segment, String query)
    {
        // A segment matches if its title, short description or segment description contains the
        // query.
        return doStringAnalysis(query, segment, Segment::getTitle, Segment::getShortDescription, Segment::getSegmentDescription);
    }

    private boolean containsInStation(Station station, String query)
    {
        return doStringAnalysis(query, station, Station::getName);
    }

    private boolean containsInProgram(Program program, String query)
    {
        return doStringAnalysis(query, program, Program::getTitle);
    }

    /**
     * Example: query "News" against title "Morning news" lowercases both to "news" and "morning
     * news", so contains is true. A null query becomes "", which every field contains, so the
     * first subject checked matches.
     */
    @SafeVarargs
    private static <T> boolean doStringAnalysis(String query, T subject, Function<T, String>... getters)
    {
        query = normalize(query);
        return getAnalysisDoer(
                normalized(getters),
                BrowserUriRequestHandler::isContain,
                BrowserUriRequestHandler::hasTrue
        ).apply(subject, query);
    }

    private static String normalize(String query)
    {
        // Null becomes "" and is lowercased with a fixed English locale so matching does not
        // depend on the device locale.
        return Strings.nullToEmpty(query).toLowerCase(Locale.ENGLISH);
    }

    @SafeVarargs
    private static <T> Stream<Function<T, String>> normalized(Function<T, String>... getters)
    {
        final Function<String, String> normalize = BrowserUriRequestHandler::normalize;
        // The types force normalize to run on each getter's output, so null or mixed-case fields
        // are normalized like the query.
        return Stream.of(getters).map(normalize::compose);
    }

    private static <T, S, A, C> BiFunction<T, S, C> getAnalysisDoer(
            Stream<? extends Function<T,S>> getters,
            BiFunction<? super S, ? super S, A> analysis,
            Function<Stream<A>, ? extends C> reducer
    )
    {
        // The getters stream is consumed on apply, so each returned BiFunction can be applied only
        // once; doStringAnalysis builds a fresh one per call.
        return (data, q) -> getters.map((v) -> analysis.apply(v.apply(data), q))
                .custom(reducer);
    }

    private static boolean hasTrue(Stream<Boolean> stream)
    {
        // True when at least one field matched; with no getters the result is false.
        return stream.filter(Boolean.TRUE::equals)
                .findFirst()
                .isPresent();
    }

    private static boolean isContain(String data, String query)
    {
        // Both sides are already lowercased, so this is a case-insensitive substring test.
        return data.contains(query);
    }

    // =========================================================================================================================

    private OnDemandData loadOnDemandOverview()
    {
        logThread();
        final RbmWebApi rbmWebApi = Pma.model().rbmWebApi();
        // Stations whose on-demand source is "None" (any case) are skipped; each other station's
        // overview is requested on the io scheduler, so requests run in parallel and are merged in
        // completion order. blockingGet blocks the caller until all finish, and an error from any
        // request fails the whole load.
        return Observable.fromIterable(stationService.getStations().blockingGet())
                .filter((station) -> !"None".equalsIgnoreCase(station.getOnDemandSource()))
                .flatMapSingle((station) -> rbmWebApi.getOnDemandOverview(station.getId())
                        .map((data) -> Tuple.of(station, data))
                        .doOnEvent((t, e) -> logThread())
                        .subscribeOn(Schedulers.io()))
                .reduceWith(
                        OnDemandData::new,
                        OnDemandData::add
                )
                .blockingGet();
    }

    // Thread logging hook, intentionally a no-op
    private static void logThread()
    {
    }

    private static MediaItem station2playableMediaItem(Station station)
    {
        // Uses the same "/root/live/<id>" id as root(), so both lead to playStation.
        return new MediaItem(
                mediaDescription(path("/root/live", station.getId()), station).build(),
                MediaItem.FLAG_PLAYABLE
        );
    }

    private static MediaItem browsableItem(Station station)
    {
        // Grid hint so this station's programs render as a grid and its playable items as a list.
        Bundle extras = extraStyleBrowsableGrid();
        return new MediaItem(
                mediaDescription(path("/root/ondemand", station.getId()), station)
                        .setExtras(extras)
                        .build(),
                FLAG_BROWSABLE
        );
    }

    private static MediaDescriptionCompat.Builder mediaDescription(String mediaId, Station station)
    {
        return new MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(station.getName())
                .setSubtitle(station.getTagline());
    }

    private MediaItem browsableItem(int stationId, Program program)
    {
        final int id = program.getId();
        // Computed per program; may be null if neither program nor station has a logo.
        final Uri logoUri = getProgramLogo(stationId, id);
        return new MediaItem(
                new Builder()
                        .setMediaId(path("/root/ondemand", stationId, id))
                        .setTitle(program.getTitle())
                        .setIconUri(logoUri)
                        .build(),
                FLAG_BROWSABLE
        );
    }

    private Uri getProgramLogo(int stationId, int id) {
        // Suppliers delay the lookups so the station logo is only read when the program logo is
        // empty; program() throws if the ids are unknown.
        return Stream.of((Supplier<String>) () -> onDemandData.get().program(stationId, id).getProgramLogo(),
                        (Supplier<String>) () -> onDemandData.get().station(stationId).getLogoChromecastUrl())
                .map(Supplier::get)
                .filter(LangUtils::isNotEmpty)
                .map(Uri::parse)
                .findFirst()
                .orElse(null);
    }

    private MediaItem playableItem(int stationId, int programId, Segment segment)
    {
        // Four-part id, e.g. path("/root/ondemand", 3, 7, 12) for station 3, program 7, segment
        // 12.
        final MediaDescriptionCompat description = new Builder()
                .setMediaId(path("/root/ondemand", stationId, programId, segment.getId()))
                .setTitle(segment.getTitle())
                .setSubtitle(subtitle(segment))
                .build();

        return new MediaItem(description, FLAG_PLAYABLE);
    }

    private static Bundle extraStyleBrowsableGrid()
    {
        Bundle extra = new Bundle();
        extra.putInt(CONTENT_STYLE_BROWSABLE_HINT, CONTENT_STYLE_GRID_ITEM_HINT_VALUE);
        extra.putInt(CONTENT_STYLE_PLAYABLE_HINT, CONTENT_STYLE_LIST_ITEM_HINT_VALUE);
        return extra;
    }

    /**
     * Builds "mm:ss" from the length in seconds plus the air date, joined by " - ". Example: 125
     * gives m=2, s=5, so "02:05", or "02:05 - <date>" with an air date. 6000 gives "100:00", since
     * minutes are not capped.
     */
    private static String subtitle(Segment segment)
    {
        StringBuilder builder = new StringBuilder(10);

        int duration = LangUtils.intValue(segment.getOriginalLength());
        int m = duration / 60;
        int s = duration % 60;

        // A length of zero or below skips the time part.
        if (duration > 0)
        {
            // The three branches pad minutes to at least two digits.
            if (m == 0) builder.append("00");
            else if (m < 10) builder.append('0').append(m);
            else builder.append(m);

            builder.append(':');

            if (s == 0) builder.append("00");
            else if (s < 10) builder.append('0').append(s);
            else builder.append(s);
        }

        final Date airDate = segment.getAirDate();
        if (airDate != null)
        {
            if (builder.length() > 0) builder.append(SEP_MINUS);
            builder.append(SingleSegmentAdapter.DATE_FORMAT.format(airDate));
        }
        // Returns null rather than "" so no empty subtitle is set.
        return builder.length() == 0 ? null : builder.toString();
    }

    private static Uri res2uri(int resId)
    {
        Resources res = Res.get();
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(res.getResourcePackageName(resId))
                .appendPath(res.getResourceTypeName(resId))
                .appendPath(res.getResourceEntryName(resId))
                .build();
    }

    static String path(Object... parts)
    {
        return "pma://media.service/browser" + Joiner.on("/").join(parts);
    }

    // =========================================================================================================================
    // Cached data

    static class OnDemandData
    {
        /**
         * Holds only stations whose overview has at least one program (see add).
         */
        private final HashMap<Station, OnDemandOverview> data = new HashMap<>();
        /**
         * Memoized on first stations() call; data must be complete by then, since later adds would
         * not show in the list.
         */
        private final Supplier<List<Station>> stations = memoize(this::inflateStations);

        public OnDemandData add(Station st, OnDemandOverview o)
        {
            // Stations with empty overviews are dropped, so they appear nowhere in the on-demand
            // tree.
            if (!o.programs().isEmpty()) data.put(st, o);
            return this;
        }

        public List<Station> stations()
        {
            return stations.get();
        }

        private List<Station> inflateStations()
        {
            // Ordering comes from StationService.sortStationByHierarchy.
            return StationService.sortStationByHierarchy(data.keySet());
        }

        public Station station(int stationId)
        {
            // Throws NoSuchElementException when no cached station has this id.
            return Stream.of(data.keySet())
                    .filter((st) -> st.getId() == stationId)
                    .findFirst()
                    .orElseThrow();
        }

        public List<Program> programs(int stationId) throws NoSuchElementException
        {
            // Sorts by display order descending, then uppercased title ascending; e.g. (5,"b"),
            // (5,"A"), (2,"c") becomes "A", "b", "c".
            ComparatorCompat<Program> comp =
                    ComparatorCompat.comparingInt(Program::getDisplayOrder).reversed()
                    .thenComparing((com.annimon.stream.function.Function<Program, String>) (prog) -> prog.getTitle().toUpperCase());

            // Scans map entries for the station id; a missing station throws
            // NoSuchElementException.
            List<Program> programs = Stream.of(data)
                    .filter((e) -> e.getKey().getId() == stationId)
                    .map((e) -> e.getValue().programs())
                    .findFirst()
                    .orElseThrow();

            // Sorts again on every call and returns a new list.
            return Stream.of(programs)
                    .sorted(comp)
                    .toList();
        }

        public List<Segment> segments(int stationId, int programId) throws NoSuchElementException
        {
            return program(stationId, programId).getSegments();
        }

        public Program program(int stationId, int programId)
        {
            // Ids are compared with Objects.equals, which treats them as boxed values.
            return Stream.of(programs(stationId))
                    .filter((prog) -> Objects.equals(prog.getId(), programId))
                    .findFirst()
                    .orElseThrow();
        }

        public Segment segment(int stationId, int programId, int segmentId)
        {
            return Stream.of(segments(stationId, programId))
                    .filter((seg) -> seg.getId() == segmentId)
                    .findFirst()
                    .orElseThrow();
        }

        /**
         * Two-argument form used as the reducer in loadOnDemandOverview.
         */
        static OnDemandData add(OnDemandData that, Tuple2<Station, OnDemandOverview> p)
        {
            return that.add(p.first, p.second);
        }
    }

    // =========================================================================================================================

    private void sendMetrics(int stationId, Program program, Segment segment)
    {
        final App app = App.ctx();
        // station(stationId) is resolved here again; it succeeded already when playSegment found
        // the program.
        final OpenOnDemandItemParams params = new OpenOnDemandItemParams(
                String.valueOf(stationId),
                onDemandData.get().station(stationId).getName(),
                program.getTitle(),
                segment.getTitle(),
                segment.getOriginalLength(),
                "audio"
        );
        params.extendSession = 1;
        // Reports Android Auto as the interface while the device is in car UI mode, otherwise the
        // device itself.
        params.overrideConnectedInterface = Auto.isCarUiMode(app) ? ConnectedInterface.AndroidAuto : ConnectedInterface.Device;
        app.metrics().analytics().openOnDemandItem(params);
    }
}
