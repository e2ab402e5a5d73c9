package com.calravel.component;

import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.Underwriting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * The stations' underwritings. Live banner: a refresh for another station, or once the station's
 * underwriting refresh delay has passed, takes its next "LiveBanner" or "Leaderboard" underwriting
 * in turn; observers of updates hear of a change.
 */
public class UnderwritingManager {
    private final Map<Integer, Integer> nextBannerIndex = new HashMap<>();
    private final Updates updates = new Updates();
    private Underwriting liveBannerUnderwriting;
    private int bannerStationId = -1;
    private long bannerTakenAt;

    public synchronized void refreshLiveUnderwriting(Station station) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (station.getId() == bannerStationId && now - bannerTakenAt < station.getRefreshUnderwritingDelayMillis()) return;
        bannerStationId = station.getId();
        bannerTakenAt = now;
        List<Underwriting> banners = new ArrayList<>();
        for (Underwriting u : station.getUnderwritings()) {
            if ("LiveBanner".equalsIgnoreCase(u.getType()) || "Leaderboard".equalsIgnoreCase(u.getType())) banners.add(u);
        }
        Underwriting next = null;
        if (!banners.isEmpty()) {
            Integer index = nextBannerIndex.get(station.getId());
            int i = index == null ? 0 : index % banners.size();
            nextBannerIndex.put(station.getId(), i + 1);
            next = banners.get(i);
        }
        if (next != liveBannerUnderwriting) {
            liveBannerUnderwriting = next;
            updates.changed();
        }
    }

    /** The live banner the last refresh took; null if that station has none. */
    public synchronized Underwriting getLiveBannerUnderwriting() {
        return liveBannerUnderwriting;
    }

    public Observable getUpdates() {
        return updates;
    }

    private static class Updates extends Observable {
        void changed() {
            setChanged();
            notifyObservers();
        }
    }
}
