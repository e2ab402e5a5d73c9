/*
 * Drives a MediaUriDispatcher built over the Routes interface and an anonymous implementation
 * whose Runnables each append a line to a shared calls list, so each test reads what was
 * dispatched, and in what order, from that list. Ids are full URIs under the browser root passed
 * to the constructor, and the path template on the annotated method supplies that method's
 * arguments. Failures reach the error callback, which records "error". The request helper waits
 * for one more entry before it lets queued main-looper work finish.
 */
package com.calravel.pma.feature.player.service.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.calravel.MediaHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Media ids reach the mapped method with the values in the template's places; others fail. */
@RunWith(RobolectricTestRunner.class)
public class MediaUriDispatcherTest {
    /**
     * Route table: each annotated method's template has braced places that become that method's
     * parameters, in order. notRouted carries no path, so no id can reach it.
     */
    public interface Routes {
        @ServiceMethod.Path("/root/ondemand/{stationId}/{programId}")
        Runnable program(int stationId, int programId);

        @ServiceMethod.Path("/search?q={query}")
        Runnable search(String query);

        Runnable notRouted();
    }

    /**
     * Both routed Runnables and the error callback append here, so the list's size is the tests'
     * signal that a request has finished.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * The last argument turns a search query into a URI under the same root, with the query in
     * parameter q, the shape the search template names.
     */
    private final MediaUriDispatcher dispatcher = new MediaUriDispatcher(Routes.class, new Routes() {
        public Runnable program(int stationId, int programId) { return () -> calls.add("program " + stationId + "/" + programId); }
        public Runnable search(String query) { return () -> calls.add("search " + query); }
        public Runnable notRouted() { return () -> calls.add("notRouted"); }
    }, Uri.parse("pma://media.service/browser"),
            q -> Uri.parse("pma://media.service/browser/search").buildUpon().appendQueryParameter("q", q).build());

    /**
     * The size is taken first so the wait ends on the entry this request adds, whether a route or
     * the error callback adds it. The wait is needed because that entry may arrive after
     * requestPlaybackForId returns. The closing idle runs any main-looper work still queued.
     */
    private void request(String id) throws InterruptedException {
        int before = calls.size();
        dispatcher.requestPlaybackForId(id, e -> { calls.add("error"); return kotlin.Unit.INSTANCE; });
        MediaHost.idleUntil(() -> calls.size() > before);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void matchesTemplates() throws InterruptedException {
        request("pma://media.service/browser/root/ondemand/2/7");
        dispatcher.requestPlaybackForSearch("big bands", e -> kotlin.Unit.INSTANCE);
        // The search call is not awaited on its own; waiting for two entries covers both. The
        // assertion also fixes their order, with 2 and 7 taken from the template's places.
        MediaHost.idleUntil(() -> calls.size() == 2);
        assertEquals("[program 2/7, search big bands]", calls.toString());
    }

    @Test
    public void unknownIdsFail() throws InterruptedException {
        // Each id fails for a different reason: the path is one segment short of the template, the
        // host differs from the browser root's, and "x" stands where stationId must be an int.
        // Each call waits for its own error before the next starts, so the list ends with exactly
        // three.
        request("pma://media.service/browser/root/ondemand/2");
        request("pma://other.service/browser/root/ondemand/2/7");
        request("pma://media.service/browser/root/ondemand/x/7");
        assertEquals("[error, error, error]", calls.toString());
    }
}
