/*
 * Drives ScheduledEventProducer against a local HTTP server that serves one mapped JSON song and
 * answers 500 on paths containing fail. A TestScheduler replaces RxJava's io and main schedulers,
 * so reload timers fire only when a test advances it. setUp points Httpx.SERVER at that server,
 * and tearDown restores the old address and resets the Rx plugins. Tests read the shared request
 * counter after each clock step to see when each fetch happened.
 */
package com.calravel.pra.nowplaying.service.producers.scheduler;

import static org.junit.Assert.assertEquals;

import com.calravel.App;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.pma.common.rbm.entity.NpDataFormat;
import com.calravel.pma.common.rbm.entity.Station;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.Instant;

/** Reload times and the daily reply cache, on a clock the test moves and a feed server that counts requests. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledEventProducerTest {

    /**
     * Virtual time: nothing scheduled on io or main runs until advance moves this clock.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Incremented only for paths beginning with the test host segment, so each increment is one
     * feed fetch by the producer.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer feed;
    private String server;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> clock);
        feed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        feed.createContext("/", ex -> {
            if (ex.getRequestURI().getPath().startsWith("/np.test.example/")) requests.incrementAndGet();
            // One item with track t "Air" and start s a minute before the request, which the
            // mapping set in producer() reads as trackName and startTime.
            byte[] body = ("[{\"t\":\"Air\",\"s\":\"" + Instant.now().minusSeconds(60) + "\"}]").getBytes(StandardCharsets.UTF_8);
            // Paths containing fail get 500 with the same body, so that station's load fails.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().contains("fail") ? 500 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        feed.start();
        // Saved so tearDown can put the previous server address back.
        server = System.getProperty(Httpx.SERVER);
        System.setProperty(Httpx.SERVER, "http://127.0.0.1:" + feed.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.setProperty(Httpx.SERVER, server);
        feed.stop(0);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static ScheduledEventProducer producer(NpDataFormat format, String path) {
        Station station = new Station();
        // The id depends on the format, so stations built for different formats get different ids.
        station.setId(90 + format.ordinal());
        station.setDisplayLiveStreamContent(true);
        station.setDisplayLiveStreamFormat(format);
        station.setDisplayLiveStreamUrl("https://np.test.example/" + path);
        station.setDisplayLiveStreamMapping("trackName=t; startTime=s");
        return new ScheduledEventProducer(station);
    }

    /** Moves the clock off the main thread (the reply cache is Room's, which refuses the main thread). */
    private void advance(long amount, TimeUnit unit) throws Exception {
        // advanceTimeBy runs the due tasks on the calling thread, so it runs on a fresh executor
        // thread, and get() blocks the test until they finish and rethrows their failures.
        Executors.newSingleThreadExecutor().submit(() -> clock.advanceTimeBy(amount, unit)).get();
    }

    @Test
    public void aFailedSnapshotIsReloadedAfterFifteenSeconds() throws Exception {
        ScheduledEventProducer p = producer(NpDataFormat.MAPPING_SNAPSHOT_JSON, "fail.json");
        p.start();
        // A zero step runs only the tasks due now, here the first load.
        advance(0, TimeUnit.SECONDS);
        assertEquals(1, requests.get());
        advance(14, TimeUnit.SECONDS);
        assertEquals(1, requests.get());
        // No retry at 14 s but one by 16 s: the failed load is retried after 15 s.
        advance(2, TimeUnit.SECONDS);
        assertEquals(2, requests.get());
        p.stop();
    }

    @Test
    public void aDailyFeedIsCachedAndReloadedEveryHalfHour() throws Exception {
        ScheduledEventProducer p = producer(NpDataFormat.MAPPING_DAILY_JSON, "daily.json");
        p.start();
        advance(0, TimeUnit.SECONDS);
        p.stop();
        p.start();
        advance(0, TimeUnit.SECONDS);
        // The restart was served from the reply cache, so the count is still 1.
        assertEquals(1, requests.get());
        // Deletes every entry older than an hour from now, so all of them, on a worker thread as
        // Room requires; the next reload must reach the server.
        Executors.newSingleThreadExecutor().submit(() -> App.ctx().cacheDb().keyValueDao().deleteOlderThan(Instant.now().plusSeconds(3600))).get();
        advance(29, TimeUnit.MINUTES);
        assertEquals(1, requests.get());
        // Nothing at 29 min, a second request by 31 min: the daily feed reloads every 30 min.
        advance(2, TimeUnit.MINUTES);
        assertEquals(2, requests.get());
        p.stop();
    }
}
