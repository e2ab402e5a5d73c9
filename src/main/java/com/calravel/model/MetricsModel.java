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

    public void selectTabOnDemand(int stationId) {
        Log.i(TAG, "selectTabOnDemand " + stationId);
    }

    public void selectTabLive(int stationId) {
        Log.i(TAG, "selectTabLive " + stationId);
    }

    public void setScreenName(android.content.Context context, String name) {
        Log.i(TAG, "setScreenName " + name);
    }

    // Player: listening sessions and underwriting impressions
    private final Sessions sessions = new Sessions();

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
            Log.i(TAG, "session playOnDemand " + segment.getId());
        }

        public void playVideo(Player player, String title, Supplier<Long> position) {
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
}
