package com.calravel.pma.triton.app;

import android.net.Uri;

import com.annimon.stream.Optional;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.Underwriting;
import com.calravel.pma.common.rbm.entity.VisualAd;

import java.util.Collections;
import java.util.Map;

/**
 * Underwritings of Triton's companion ads.
 */
public final class TritonHelper {
    private TritonHelper() {
    }

    /** The companion ad at uri as a full-screen visual underwriting; empty without a uri. */
    public static Optional<Underwriting> createUnderwriting(Uri uri, Map<String, String> data, Station station) {
        // Without a uri nothing is made.
        if (uri == null) return Optional.empty();
        VisualAd ad = new VisualAd();
        ad.setVisualUrl(uri.toString());
        // Each companion becomes exactly one visual ad of size "Full", with its URI, which can be
        // a data URI, as the visual URL.
        ad.setSize("Full");
        Underwriting uw = new Underwriting();
        uw.setType("Triton");
        uw.setVisualAds(Collections.singletonList(ad));
        return Optional.of(uw);
    }
}
