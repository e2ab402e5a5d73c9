package com.calravel.commons.android.content;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps URIs to values by path templates under a base URI: a template segment "{name}" matches any
 * one segment, the query part of a template is not matched.
 */
public class UriMapper<T> {
    private final Uri baseUri;
    private final List<String> templates;
    private final List<T> values;

    private UriMapper(Builder<T> builder) {
        baseUri = builder.baseUri;
        templates = builder.templates;
        values = builder.values;
    }

    /** The value of the first template the URI matches, or null. */
    public T match(Uri uri) {
        // The URI's scheme and authority must equal the base URI's.
        if (!baseUri.getScheme().equals(uri.getScheme()) || !baseUri.getAuthority().equals(uri.getAuthority())) return null;
        List<String> path = uri.getPathSegments();
        for (int i = 0; i < templates.size(); i++) {
            List<String> t = segments(templates.get(i));
            // Segment counts must be equal, so a wildcard matches exactly one segment.
            if (t.size() != path.size()) continue;
            boolean match = true;
            for (int j = 0; j < t.size() && match; j++) {
                // A segment starting with "{" matches anything. Any other segment must be equal,
                // case included.
                match = t.get(j).startsWith("{") || t.get(j).equals(path.get(j));
            }
            // Templates are tried in addPath order, so the first match wins.
            if (match) return values.get(i);
        }
        return null;
    }

    /** The base path's and the template's path segments. */
    private List<String> segments(String template) {
        // Any query part of the template is dropped before matching.
        int q = template.indexOf('?');
        return Uri.parse(baseUri + (q < 0 ? template : template.substring(0, q))).getPathSegments();
    }

    public static class Builder<T> {
        private Uri baseUri;
        private final List<String> templates = new ArrayList<>();
        private final List<T> values = new ArrayList<>();

        public Builder<T> addPath(String template, T value) {
            templates.add(template);
            values.add(value);
            return this;
        }

        public Builder<T> baseUri(Uri baseUri) {
            this.baseUri = baseUri;
            return this;
        }

        public UriMapper<T> build() {
            return new UriMapper<>(this);
        }
    }
}
