package com.calravel.player;

import android.net.Uri;

/** What a player shows about an item: title, subtitle, image, duration. */
public class SbtMediaInfo {
    /**
     * Fields never set stay null, and the getters return that null.
     */
    private String title;
    private String subtitle;
    private Uri imageUri;
    private Long duration;

    /**
     * Setters return this so calls chain, e.g. new SbtMediaInfo().title(t).subtitle(s).
     */
    public SbtMediaInfo title(String title) {
        this.title = title;
        return this;
    }

    public String title() {
        return title;
    }

    public SbtMediaInfo subtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public String subtitle() {
        return subtitle;
    }

    /** A null or empty URL leaves no image. */
    public SbtMediaInfo imageUrl(String imageUrl) {
        this.imageUri = imageUrl == null || imageUrl.isEmpty() ? null : Uri.parse(imageUrl);
        return this;
    }

    public Uri imageUri() {
        return imageUri;
    }

    /** Milliseconds, null when unknown. */
    public Long duration() {
        return duration;
    }
}
