/*
 * Static helpers for media sources: building one from a snapshot of an item list, and finding an
 * item by the URI it was created with.
 */
package com.calravel.player;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SbtMediaSources {
    private SbtMediaSources() {}

    public static SbtMediaSource of(List<SbtMediaItem> items) {
        // Because the list is copied, later changes to the caller's list don't reach the source,
        // and the wrapper blocks changes made through getItems.
        return new SbtMediaSource(Collections.unmodifiableList(new ArrayList<>(items)));
    }

    /** Index of the first item with this original URI, -1 if none. */
    public static int getIndexByOriginalUri(SbtMediaSource mediaSource, Uri uri) {
        List<SbtMediaItem> items = mediaSource.getItems();
        for (int i = 0; i < items.size(); i++) {
            // Compares original URIs, not the prepared ones from getUri.
            if (items.get(i).getOriginalUri().equals(uri)) {
                return i;
            }
        }
        return -1;
    }
}
