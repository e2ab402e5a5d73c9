package com.calravel.rbm.impl;

import android.util.Log;

import com.calravel.commons.connection.http.Httpx;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import java.util.List;

/**
 * GETs a URL through Httpx and reads the XML reply into a Simple XML class (unknown elements are
 * skipped, @Convert converters apply).
 */
public final class SimpleXmlHttpClient {

    private static final String TAG = "SimpleXmlHttpClient";

    /** A reply that is a list of items. */
    public interface ItemList<T> {
        List<T> getItems();
    }

    private static final Serializer SERIALIZER = new Persister(new AnnotationStrategy());

    private SimpleXmlHttpClient() {
    }

    public static <T> T parse(Class<T> type, String xml) throws Exception {
        // false turns off strict mode, so unknown elements and attributes are skipped.
        return SERIALIZER.read(type, xml, false);
    }

    /** Throws on a failed request (I/O, HTTP status other than 2xx) and on a reply that does not parse. */
    public static <T> T doRequest(Class<T> type, String url) throws Exception {
        return parse(type, Httpx.getString(url));
    }

    /** As doRequest, but a failure is logged and gives null. */
    public static <T> T doRequestQuietly(Class<T> type, String url) {
        try {
            return doRequest(type, url);
        } catch (Exception e) {
            Log.w(TAG, "request failed: " + url, e);
            return null;
        }
    }

    /** The items of a list reply; a failure throws an unchecked exception. */
    public static <T, L extends ItemList<T>> List<T> doRequestForList(Class<L> type, String url) {
        try {
            return doRequest(type, url).getItems();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("request failed: " + url, e);
        }
    }
}
