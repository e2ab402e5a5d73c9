/*
 * Fetches a station's now-playing data and converts it into a processed list of SongEvents. For
 * daily formats load first reads a database cache, and it queries the station's URL otherwise or
 * on a miss. The response then runs through the format-specific parse function built once by
 * createParser, and finally through SongEventProcessor. Each parse function is composed of three
 * parts: a converter that turns the raw text into a DOM, a JSON object or a string; a parser
 * created per response from the station's mapping; and a TimeParser that gives each song its
 * interval.
 */
package com.calravel.pra.nowplaying.service.producers.scheduler;

import android.util.Log;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.ThrowableFunction;
import com.annimon.stream.function.ThrowableSupplier;
import com.google.common.net.MediaType;
import com.calravel.App;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.func.Function;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.stream.annimon.Sx;
import com.calravel.commons.xml.dom.Dom;
import com.calravel.pra.app.cache.CacheRecord;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.pra.nowplaying.service.SongInfo;
import com.calravel.pra.nowplaying.service.events.SongEvent;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.Parser;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.TimeParser;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.TimeParsers;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.mapper.ListJsonMapper;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.mapper.ListXmlMapper;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.mapper.MetadataMap;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.mapper.MetadataMapParser;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.mapper.SnapshotJsonMapper;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.mapper.SnapshotXmlMapper;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.npr.NprComposerDataParser;
import com.calravel.pma.common.rbm.entity.NpDataFormat;
import com.calravel.pma.common.rbm.entity.Station;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.temporal.ChronoUnit;

class DataLoader {

    private static final String TAG = "NowPlaying.DataLoader";

    private static final boolean TEST = false;

    private final Station station;
    private final String sourceUrl;
    private final NpDataFormat format;
    private final Duration cacheLifespan;
    /**
     * Holds either the parse function or the exception createParser threw, for example on an
     * unsupported format, so construction itself does not fail on it.
     */
    private final Exceptional<Function<String, Exceptional<Stream<SongEvent>>>> parser;

    DataLoader(Station station, Duration cacheLifespan) {
        this.station = station;
        this.cacheLifespan = cacheLifespan;
        sourceUrl = station.getDisplayLiveStreamUrl();
        format = station.getDisplayLiveStreamFormat();
        parser = Exceptional.of(() -> createParser(station));
    }

    /**
     * When both sources are empty, firstOrError fails with NoSuchElementException. A failed parse
     * is turned into an error of the Single, so callers see success only with parsed events.
     */
    public Single<List<SongEvent>> load() {
        // Only daily formats are cached; snapshot formats always go to the network.
        final Optional<DbCache> cache = format.isDaily()
                ? Optional.of(new DbCache(sourceUrl, cacheLifespan, App.ctx().cacheDb().keyValueDao()))
                : Optional.empty();

        // Deferred, so the cache is read on subscription on the IO scheduler set by subscribeOn,
        // not when load is called.
        final Callable<Maybe<String>> loadFromCache = () -> cache
                .map(DbCache::load)
                .orElse(Maybe.empty());

        // A network response is parsed here to decide whether to cache it and parsed again in the
        // chain below. Interval errors only appear once the stream is consumed, so they do not
        // block caching.
        final Consumer<String> saveToCache = response -> cache
                .filter(c -> parse(response).isPresent())
                .ifPresent(c -> c.save(response));

        // The cache is tried first and the network is queried only when the cache is empty; only
        // network responses that parse are saved.
        return Maybe.concat(
                Maybe.defer(loadFromCache),
                Maybe.defer(this::loadFromNetwork).doOnSuccess(saveToCache)
        ).firstOrError()
                .map(this::parse)
                .flatMap(v -> v.isPresent() ? Single.just(v.get()) : Single.error(v.getException()))
                .map(SongEventProcessor::removeOld)
                .map(SongEventProcessor::process)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public String toString() {
        return "DataLoader{" +
                "station.id=" + station.getId() +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", format='" + format + '\'' +
                ", parser=" + parser +
                '}';
    }

    /**
     * load and the cache check both call this and read success or failure from the returned
     * Exceptional.
     */
    private Exceptional<Stream<SongEvent>> parse(String response) {
        return parser.custom(Sx.flatMap(parser -> parser.apply(response)));
    }

    private Maybe<String> loadFromNetwork() {
        // Capacity one: at most one Accept header is added, and formats that are neither XML nor
        // JSON are requested with no headers.
        Map<String, String> httpHeaders = new HashMap<>(1);

        if (format.isXml()) {
            httpHeaders.put("Accept", MediaType.XML_UTF_8.toString());
        } else if (format.isJson()) {
            httpHeaders.put("Accept", MediaType.JSON_UTF_8.toString());
        }

        Log.d(TAG, "loadFromNetwork");

        // The request runs only on subscription; an exception from it ends the Maybe with that
        // error, which load passes on as a failed Single.
        return Maybe.fromCallable(() -> Httpx.request(sourceUrl)
                .headers(httpHeaders)
                .execute()
                .body().string());
    }

    /**
     * Each format pairs a mapper, a converter for the raw response and a TimeParser. Snapshot and
     * NPR formats use TimeParsers.durationFromNow with 15 seconds. Daily formats use ISO-8601
     * parsing with the station's time zone offset.
     */
    private static Function<String, Exceptional<Stream<SongEvent>>> createParser(Station station) {
        final NpDataFormat format = station.getDisplayLiveStreamFormat();
        final String xslt = station.getDisplayLiveStreamMapping();
        final int stationTimeZoneOffset = LangUtils.intValue(station.getTimeZoneOffset());

        Function<String, Exceptional<Stream<SongEvent>>> parseFunc;

        switch (format) {

            case MAPPING_SNAPSHOT_XML: {
                //XML Format that displays a single song - get the latest info every 15 seconds
                final TimeParser timeParser = TimeParsers.durationFromNow(Duration.ofSeconds(15));
                // The snapshot XML mapper receives the document's root element, while the daily
                // XML mapper below gets the whole document.
                parseFunc = compose(
                        mapper(SnapshotXmlMapper::new, xslt),
                        response -> Dom.parseDoc(response).getDocumentElement(),
                        timeParser
                );
                break;
            }
            case MAPPING_SNAPSHOT_JSON: {
                //JSON Format that displays a single song - get the latest info every 15 seconds
                final TimeParser timeParser = TimeParsers.durationFromNow(Duration.ofSeconds(15));
                parseFunc = compose(
                        mapper(SnapshotJsonMapper::new, xslt),
                        JSONObject::new,
                        timeParser
                );
                break;
            }

            case MAPPING_DAILY_XML: {
                //Daily XML Format - get the latest info every 30 minutes
                final TimeParser timeParser = TimeParsers.iso8601(stationTimeZoneOffset);
                parseFunc = compose(
                        mapper(ListXmlMapper::new, xslt),
                        Dom::parseDoc,
                        timeParser
                );
                break;
            }

            case MAPPING_DAILY_JSON: {
                //Daily JSON Format - get the latest info every 30 minutes
                final TimeParser timeParser = TimeParsers.iso8601(stationTimeZoneOffset);
                // Any exception from this converter, including one from get(), is captured by
                // compose's Exceptional.
                parseFunc = compose(
                        mapper(ListJsonMapper::new, xslt),
                        response -> ListJsonMapper.parseObjectOrArray(response).get(),
                        timeParser
                );
                break;
            }

            case NPR_COMPOSER_DATA: {
                final TimeParser timeParser = TimeParsers.durationFromNow(Duration.ofSeconds(15));
                parseFunc = compose(NprComposerDataParser::new, response -> response, timeParser);
                break;
            }

            default: {
                // The thrown error is caught by the constructor's Exceptional.of, not passed to
                // the code creating the DataLoader.
                throw LangUtils.error("Unsupported format: " + format);
            }
        }

        return parseFunc;
    }

    /**
     * Parsing the mapping is deferred to get(), which compose calls for every response. The
     * mapping is therefore parsed again each time, and its errors become part of that response's
     * result.
     */
    private static <T> ThrowableSupplier<Parser<T>, ?> mapper(Function<MetadataMap, Parser<T>> supplier, String xslt) {
        return () -> supplier.apply(MetadataMapParser.parse(xslt));
    }

    /**
     * Conversion errors from converter are captured in the returned Exceptional.
     */
    private static <R, T> Function<R, Exceptional<Stream<SongEvent>>> compose(
            ThrowableSupplier<Parser<T>, ?> parserCreator,
            ThrowableFunction<R, T, ?> converter,
            TimeParser timeParser
    ) {
        // A new parser is created for every response
        return response -> Exceptional.of(() -> converter.apply(response))
                .map(s -> parserCreator.get().parse(s).map(toEventWith(timeParser)));
    }

    /**
     * Runs per song as the returned Stream is consumed. A TimeParser failure is therefore not
     * caught by compose's Exceptional; it surfaces in load's later Single.map steps as an error.
     */
    private static Function<SongInfo, SongEvent> toEventWith(TimeParser timeParser) {
        return songInfo -> new SongEvent.Builder()
                .value(songInfo)
                .interval(timeParser.parseTimeInterval(
                        songInfo.playDate, songInfo.startTime, songInfo.endTime
                )).build();
    }

    private String getTestData() {
        return "test/WCPE_Playlist.json";
    }


    /**
     * Stores responses in the key-value cache database under the source URL, with an absolute
     * expiry instant per record.
     */
    private static class DbCache {

        private final String key;
        private final Duration expiration;
        private final CacheRecordDao cache;

        DbCache(String key, Duration expiration, CacheRecordDao cache) {
            this.key = key;
            this.expiration = expiration;
            this.cache = cache;
        }

        Maybe<String> load() {
            // A null from findByKey becomes a miss through Stream.ofNullable; a record that is
            // found but expired is also a miss.
            return Stream.ofNullable(cache.findByKey(key))
                    .findFirst()
                    .flatMap(this::checkRecordExpiration)
                    .map(CacheRecord::getValue)
                    .map(Maybe::just).orElseGet(Maybe::empty);
        }

        private Optional<CacheRecord> checkRecordExpiration(CacheRecord rec) {
            Instant now = Instant.now();
            Instant expireOn = rec.getExpireOn();
            Log.d(TAG, "daily is in cache; expireOn=" + expireOn + "; now=" + now);
            // An expireOn equal to now counts as expired.
            if (expireOn.isAfter(now)) {
                return Optional.of(rec);
            } else {
                //Clean old records
                int deleted = cache.deleteOlderThan(now);
                Log.d(TAG, "Record is expired. Old records deleted: " + deleted + ";");
                return Optional.empty();
            }
        }

        void save(String response) {
            long id = cache.insert(CacheRecord.create(key, response, getExpiration()));
            Log.d(TAG, "save() id=" + id);
        }


        private Instant getExpiration() {
            // Two minutes short of the lifespan: with the 30 minutes ScheduledEventProducer
            // passes, a response saved at 10:00 expires at 10:28. The next 30-minute reload then
            // finds it expired and goes to the network.
            return Instant.now().plus(expiration).minus(2, ChronoUnit.MINUTES);
        }
    }
}
