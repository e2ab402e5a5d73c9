package com.calravel.player;

import android.net.Uri;

import com.calravel.commons.func.Function;

import java.util.Collections;
import java.util.List;

/**
 * One playable item: its URI as given, its content type, its info, and backup URLs to try when
 * the URI fails. The URL preparator turns the original URI into the one actually opened.
 */
public class SbtMediaItem {
    private final Uri originalUri;
    private final SbtMediaSource.ContentType contentType;
    private final SbtMediaInfo info;
    private final Function<Uri, Uri> urlPreparator;
    /**
     * Starts as the empty, unmodifiable list; setBackupUrls stores the given list itself.
     */
    private List<String> backupUrls = Collections.emptyList();

    private SbtMediaItem(Uri originalUri, SbtMediaSource.ContentType contentType, SbtMediaInfo info, Function<Uri, Uri> urlPreparator) {
        this.originalUri = originalUri;
        this.contentType = contentType;
        this.info = info;
        this.urlPreparator = urlPreparator;
    }

    public static SbtMediaItem item(Uri uri, SbtMediaSource.ContentType contentType, SbtMediaInfo info) {
        // The identity preparator makes getUri return the original URI unchanged.
        return item(uri, contentType, info, Function.identity());
    }

    public static SbtMediaItem item(Uri uri, SbtMediaSource.ContentType contentType, SbtMediaInfo info, Function<Uri, Uri> urlPreparator) {
        return new SbtMediaItem(uri, contentType, info, urlPreparator);
    }

    /**
     * SbtMediaSources.getIndexByOriginalUri matches on this URI, not on the one from getUri.
     */
    public Uri getOriginalUri() {
        return originalUri;
    }

    /** The URI to open: the original one through the URL preparator. */
    public Uri getUri() {
        // The preparator runs on every call and the result is not cached, so a preparator that
        // depends on state can give a different URI each time.
        return urlPreparator.apply(originalUri);
    }

    public SbtMediaSource.ContentType getContentType() {
        return contentType;
    }

    public SbtMediaInfo getSbtMediaInfo() {
        return info;
    }

    public List<String> getBackupUrls() {
        return backupUrls;
    }

    public void setBackupUrls(List<String> backupUrls) {
        this.backupUrls = backupUrls;
    }
}
