/*
 * Turns a server-sent event stream into an RxJava stream of typed events. Each subscription to
 * connectTo makes its own blocking OkHttp call and reads the body line by line, gathering "event:"
 * and "data:" fields. It emits a MessageEvent at each blank line, and disposing the subscription
 * cancels the call.
 */
package com.calravel.pma.triton.app.sse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Server-sent events (text/event-stream). */
public final class Sse {
    private Sse() {
    }

    /** An event: its "event" type (default "message") and its "data" lines joined by newlines. */
    public static final class MessageEvent {
        public final String type;
        public final String data;

        MessageEvent(String type, String data) {
            this.type = type;
            this.data = data;
        }

        @Override
        public String toString() {
            return type + ": " + data;
        }
    }

    /** The events of a URL as they arrive; completes when the server closes the stream. */
    public static final class RxSse {
        private final OkHttpClient client;

        public RxSse(OkHttpClient client) {
            this.client = client;
        }

        public Observable<MessageEvent> connectTo(String url) {
            // Nothing is requested until subscription, and execute blocks, so the subscribing
            // scheduler chooses the thread.
            return Observable.create(emitter -> {
                Call call = client.newCall(new Request.Builder().url(url).header("Accept", "text/event-stream").build());
                // Cancelling unblocks a readLine waiting on the network; the IOException that
                // follows goes to tryOnError, which drops it once disposed.
                emitter.setCancellable(call::cancel);
                try (Response response = call.execute();
                     BufferedReader in = new BufferedReader(new InputStreamReader(response.body().byteStream(), StandardCharsets.UTF_8))) {
                    String type = "message";
                    StringBuilder data = null;
                    for (String line; (line = in.readLine()) != null && !emitter.isDisposed(); ) {
                        if (line.isEmpty()) {
                            // A blank line ends an event: a block with no data line emits nothing,
                            // and the type goes back to "message" either way.
                            if (data != null) emitter.onNext(new MessageEvent(type, data.toString()));
                            type = "message";
                            data = null;
                        } else if (line.startsWith("event:")) {
                            type = line.substring(6).trim();
                        } else if (line.startsWith("data:")) {
                            // Only one space after the colon is dropped: "data: x" and "data:x"
                            // both give "x", while "data:  x" gives " x".
                            String value = line.substring(line.startsWith("data: ") ? 6 : 5);
                            data = data == null ? new StringBuilder(value) : data.append('\n').append(value);
                        }
                    }
                    // If the stream ends without a final blank line, its unfinished last event is
                    // dropped.
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.tryOnError(e);
                }
            });
        }
    }
}
