// Stand-in for the analytics service: it only logs the events the screens report.
package com.calravel.model;

import android.util.Log;

import com.annimon.stream.function.Supplier;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.pra.player.Player;

/**
 * The screens' analytics events.
 */
public class MetricsModel {

    private static final String TAG = "Metrics";

    /**
     * Each event here is only written to the log under the tag Metrics.
     */
    public void selectTabOnDemand(int stationId) {
        Log.i(TAG, "selectTabOnDemand " + stationId);
    }

    public void selectTabLive(int stationId) {
        Log.i(TAG, "selectTabLive " + stationId);
    }

    public void setScreenName(android.content.Context context, String name) {
        Log.i(TAG, "setScreenName " + name);
    }

    // Listening sessions and underwriting impressions
    private final Sessions sessions = new Sessions();

    /**
     * The same Sessions instance for every caller.
     */
    public Sessions sessions() {
        return sessions;
    }

    public void underwritingImpression(int underwritingId, int stationId) {
        Log.i(TAG, "underwritingImpression " + underwritingId + " station " + stationId);
    }

    /** A player's listening session: what it plays, and its pauses, resumes and stop. */
    public static class Sessions {
        public void playLive(Player player, int streamId) {
            Log.i(TAG, "session playLive stream " + streamId);
        }

        public void playOnDemand(Player player, Segment segment) {
            // segment must be non-null, since its id is read.
            Log.i(TAG, "session playOnDemand " + segment.getId());
        }

        public void playVideo(Player player, String title, Supplier<Long> position) {
            // The position supplier is called once, at once, on the calling thread.
            Log.i(TAG, "session playVideo " + title + " at " + position.get());
        }

        public void pause(Player player) {
            Log.i(TAG, "session pause");
        }

        public void resume(Player player) {
            Log.i(TAG, "session resume");
        }

        public void stop(Player player) {
            Log.i(TAG, "session stop");
        }
    }

    // The analytics of the underwritings shown full screen and the events of the browse tree
    private final Analytics analytics = new Analytics();

    /**
     * The same Analytics instance for every caller.
     */
    public Analytics analytics() {
        return analytics;
    }

    /** The analytics service's ad events. */
    public static class Analytics {
        public void underwritingImpression(com.calravel.pra.metrics.google.UnderwritingOpParams params) {
            Log.i(TAG, "underwritingImpression " + params);
        }

        public void underwritingSkip(com.calravel.pra.metrics.google.UnderwritingOpParams params) {
            Log.i(TAG, "underwritingSkip " + params);
        }

        public void underwritingClick(com.calravel.pra.metrics.google.UnderwritingOpParams params) {
            Log.i(TAG, "underwritingClick " + params);
        }

        public void openOnDemandItem(com.calravel.pra.metrics.google.OpenOnDemandItemParams params) {
            // The params fields are read directly, so params must be non-null.
            Log.i(TAG, "openOnDemandItem " + params.stationId + " " + params.segmentTitle + " via " + params.overrideConnectedInterface);
        }

        // An item of a station page opened in the web view
        public void openSectionItem(com.calravel.pra.metrics.google.OpenSectionItemParams params) {
            // The params fields are read directly, so params must be non-null.
            Log.i(TAG, "openSectionItem " + params.stationId + " " + params.sectionTitle + " / " + params.itemTitle);
        }
    }
}
