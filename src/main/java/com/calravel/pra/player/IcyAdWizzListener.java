/*
 * Watches each ICY metadata block of a stream. When the block's adw_ad value is exactly "true", it
 * reports the block's adId and StreamUrl to the listener given at construction.
 */
package com.calravel.pra.player;

import com.calravel.commons.lang.LangUtils;
import com.calravel.player.stream.icy.IcyMetadata;
import com.calravel.player.stream.icy.IcyReader;

/**
 * Finds AdWizz ads in a stream's ICY metadata (adw_ad='true' with the ad's adId and StreamUrl).
 */
class IcyAdWizzListener implements IcyReader.OnMetadataListener {
    interface OnAdWizzFoundListener {
        void onAdWizzFound(int adId, String adWizzUrl);
    }

    private final OnAdWizzFoundListener listener;

    IcyAdWizzListener(OnAdWizzFoundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMetadata(IcyMetadata data) {
        // Calling equals on the literal keeps a missing value from throwing, and the match is
        // case-sensitive.
        if ("true".equals(data.data.get("adw_ad"))) {
            // The adId falls back to 0 when parseIntQuietly cannot read it.
            listener.onAdWizzFound(LangUtils.parseIntQuietly(data.data.get("adId"), 0), data.data.get("StreamUrl"));
        }
    }
}
