package com.calravel.pma.triton;

import android.net.Uri;

import com.annimon.stream.Optional;

/**
 * Finds Triton stream URLs (hosts of streamtheworld.com): the mount point is the URL's last path
 * segment without its extension, e.g. WRVOFM of .../livestream-redirect/WRVOFM.mp3.
 */
public class TritonLiveStreamUrlCheker {
    /**
     * Other hosts, and URLs without a path segment, give empty.
     */
    public Optional<Triton.LiveStreamUrl> parse(String liveStreamUrl) {
        Uri uri = Uri.parse(liveStreamUrl);
        String host = uri.getHost();
        String segment = uri.getLastPathSegment();
        if (host == null || !host.endsWith("streamtheworld.com") || segment == null || segment.isEmpty()) {
            return Optional.empty();
        }
        // The name is cut at the first dot, so "WRVOFM.aac.m3u8" gives "WRVOFM"; without a dot the
        // whole segment is kept. The query stays encoded.
        int dot = segment.indexOf('.');
        return Optional.of(new Triton.LiveStreamUrl(dot < 0 ? segment : segment.substring(0, dot), uri.getEncodedQuery()));
    }
}
