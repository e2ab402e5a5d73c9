package com.calravel.component;

import android.content.res.Resources;
import android.os.SystemClock;

import com.calravel.App;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.Underwriting;
import com.calravel.pma.common.rbm.entity.VisualAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * The stations' underwritings: which preroll comes next and when a station's preroll is due again.
 * Live banner: a refresh for another station, or once the station's underwriting refresh delay has
 * passed, takes its next "LiveBanner" or "Leaderboard" underwriting in turn; observers of updates
 * hear of a change.
 */
public class UnderwritingManager {
    /**
     * Static: turns and replay times are kept per station id for the whole process, across all
     * instances.
     */
    private static final Map<Integer, Integer> nextIndex = new HashMap<>();
    private static final Map<Integer, Long> lastReplay = new HashMap<>();
    private final Map<Integer, Underwriting> adwizz = new HashMap<>();

    /** The station's AdWizz underwriting if one came in the stream, else its prerolls in turn; null if none. */
    public static synchronized Underwriting getNextPrerollUnderwriting(Station station) {
        // Once set, the AdWizz underwriting is returned every time, and the preroll turn does not
        // advance.
        Underwriting found = App.ctx().getUnderwritingManager().adwizz.get(station.getId());
        if (found != null) return found;
        List<Underwriting> prerolls = new ArrayList<>();
        for (Underwriting u : station.getUnderwritings()) {
            if (u.hasAudioPreroll() || u.hasVideoPreroll() || u.hasFullVisualAd()) prerolls.add(u);
        }
        if (prerolls.isEmpty()) return null;
        // The modulo keeps the turn in range if the list shrinks: a stored 5 with 3 prerolls picks
        // index 2.
        int index = nextIndex.containsKey(station.getId()) ? nextIndex.get(station.getId()) % prerolls.size() : 0;
        // Stored as index + 1 without wrapping; the next call wraps it.
        nextIndex.put(station.getId(), index + 1);
        return prerolls.get(index);
    }

    /**
     * True the first time and then once the station's underwriting refresh delay has passed since
     * the last time it was true: the caller replays the underwriting then.
     */
    public static synchronized boolean isNeedToReplayUnderwriting(Station station) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastReplay.get(station.getId());
        // Uses elapsed realtime, so wall-clock changes do not shift the delay. With a 60000 ms
        // delay, a call 30 s after the last returns false.
        if (last != null && now - last < station.getRefreshUnderwritingDelayMillis()) return false;
        // Only a true result restarts the wait.
        lastReplay.put(station.getId(), now);
        return true;
    }

    /** The underwriting of an AdWizz ad found in the station's stream: its full-screen companion. */
    public static Underwriting createAdWizzUnderwriting(int adId, String adWizzUrl, Station station, Resources res) {
        // Typed "AdWizz" and holding one Full visual ad at the given URL. The ad id becomes the
        // underwriting id.
        Underwriting uw = new Underwriting();
        uw.setId(adId);
        uw.setType("AdWizz");
        VisualAd ad = new VisualAd();
        ad.setVisualUrl(adWizzUrl);
        ad.setSize("Full");
        uw.setVisualAds(Collections.singletonList(ad));
        return uw;
    }

    public synchronized void setAdwizzUnderwriting(Station station, Underwriting underwriting) {
        adwizz.put(station.getId(), underwriting);
    }

    // Live banner
    private final Map<Integer, Integer> nextBannerIndex = new HashMap<>();
    private final Updates updates = new Updates();
    private Underwriting liveBannerUnderwriting;
    private int bannerStationId = -1;
    private long bannerTakenAt;

    public synchronized void refreshLiveUnderwriting(Station station) {
        long now = SystemClock.elapsedRealtime();
        // The same station within its delay keeps the current banner. A different station always
        // takes its next one.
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
            // Same wrapping as for prerolls: a stored turn past the end starts over at 0.
            int i = index == null ? 0 : index % banners.size();
            nextBannerIndex.put(station.getId(), i + 1);
            next = banners.get(i);
        }
        // Compared by reference, so observers hear only when the banner object changes, including
        // a change to null.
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
            // Without setChanged, notifyObservers does nothing. Observers run on the refreshing
            // thread while it holds the manager's lock.
            notifyObservers();
        }
    }
}
