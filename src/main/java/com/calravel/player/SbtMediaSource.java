/*
 * Holds the ordered list of items a player plays. SbtMediaSources.of builds instances from a
 * copied, unmodifiable list, and EMPTY stands for having no source.
 */
package com.calravel.player;

import java.util.Collections;
import java.util.List;

/** The list of items a player plays in order. */
public class SbtMediaSource {

    public enum ContentType { ITEM_LIVE, ITEM_ON_DEMAND, ITEM_VIDEO }

    public static final SbtMediaSource EMPTY = new SbtMediaSource(Collections.emptyList());

    private final List<SbtMediaItem> items;

    /**
     * Package-private: outside code gets a source through SbtMediaSources.of or EMPTY.
     */
    SbtMediaSource(List<SbtMediaItem> items) {
        this.items = items;
    }

    public List<SbtMediaItem> getItems() {
        return items;
    }
}
