package com.calravel.commons.connection.http;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The app's HTTP client (one OkHttpClient) and its request helpers.
 * <p>
 * Setting: the system property {@value #SERVER} names the base URL of a server that stands in for
 * every host (e.g. "http://127.0.0.1:8099"); a request for https://HOST/PATH?QUERY then goes to
 * BASE/HOST/PATH?QUERY. Unset, requests go to their own hosts.
 */
public final class Httpx {

    /**
     * Read on every request, so a change takes effect for the next request without rebuilding the
     * client.
     */
    public static final String SERVER = "app.server";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(local(chain.request().url().toString())).build()))
            .build();

    private Httpx() {
    }

    public static OkHttpClient getClient() {
        return client;
    }

    /** The URL a request for url goes to under the {@value #SERVER} setting. */
    public static String local(String url) {
        String server = System.getProperty(SERVER);
        HttpUrl u = HttpUrl.parse(url);
        // URLs of this machine (127.0.0.1) are left as they are.
        if (server == null || server.isEmpty() || u == null || url.startsWith(server) || u.host().equals("127.0.0.1")) return url;
        String q = u.encodedQuery();
        // Only host, path and query carry over. The original scheme, port and fragment are
        // dropped.
        return server + "/" + u.host() + u.encodedPath() + (q == null ? "" : "?" + q);
    }

    public static Request request(String url) {
        return new Request(url);
    }

    /** The body of a GET of url; a reply other than 2xx throws. */
    public static String getString(String url) throws IOException {
        // try-with-resources closes the response, releasing its connection, also when the status
        // check throws.
        try (Response response = request(url).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + url);
            return response.body().string();
        }
    }

    /** A GET request being built. */
    public static final class Request {
        private final okhttp3.Request.Builder builder;

        Request(String url) {
            builder = new okhttp3.Request.Builder().url(url);
        }

        /**
         * header replaces any earlier value of the same name.
         */
        public Request headers(Map<String, String> headers) {
            for (Map.Entry<String, String> e : headers.entrySet()) builder.header(e.getKey(), e.getValue());
            return this;
        }

        public Response execute() throws IOException {
            return client.newCall(builder.build()).execute();
        }
    }
}
