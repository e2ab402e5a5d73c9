/*
 * Static helpers for live audio: one points the audio service at a station and requests that
 * station's schedule for the current time. The other decides whether live audio should start on
 * its own, and allows it at most once per station.
 */
package com.calravel.fragments;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.service.ProgramDataProvider;

import java.util.Date;

public class PlayerControlHelper {

    public static void updatePlayerState(Station station) {
        App.getAudioService().setLiveData(station, false);
        new ProgramDataProvider(App.getStationsService()).getProgramSchedule(station, new Date());
    }

    public static void autoplayIfNeeded() {
        final boolean startLiveAutomatically = Ctx.resBool(R.bool.startLiveAudioAutomatically);
        final boolean showTutorial = Ctx.resBool(R.bool.showTutorial);
        final boolean audioNotStarted = !App.getAudioService().isStarted();
        // True only when this station's audio has not been marked as started yet.
        final boolean stationAudio = !App.getAudioService().wasStationAudioStarted(App.getAudioService().getStation().getId());
        // The station is marked before the check below, so later calls for the same station never
        // autoplay, even if this call did not start playback.
        App.getAudioService().setStationAudioStarted(App.getAudioService().getStation().getId());
        // Playback starts only if nothing is playing, autoplay is enabled, the station has not
        // autoplayed before, and this is either not the first start or the tutorial is turned off.
        if (audioNotStarted && startLiveAutomatically && (!App.getSettings().isFirstStart() || !showTutorial) && stationAudio) {
            App.getAudioService().playLive();
        }
    }
}
