package com.calravel.pra.nowplaying.model;

import androidx.lifecycle.MutableLiveData;

import com.annimon.stream.Optional;
import com.calravel.App;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pra.nowplaying.service.SongInfo;
import com.calravel.pra.player.Player;

/**
 * What plays now on the live station: its program name and song (filled by the now-playing issue).
 */
public class NowPlayingService {
    public final MutableLiveData<String> programName = new MutableLiveData<>();
    private Player player;

    public void onAudioServiceCreated(Player player) {
        this.player = player;
    }

    public Optional<SongInfo> getPlayingSong() {
        return Optional.empty();
    }

    /** The live station to show: the player's, else the one selected on the live screen, else the primary one. */
    public static Station identifyLiveStation() {
        Player player = App.ctx().nowPlaying().player;
        Station station = player == null ? null : player.getStation();
        if (station == null) station = App.ctx().model().getLiveSelectedStation();
        return station != null ? station : App.ctx().model().getPrimaryStation();
    }

    /**
     * The program of the live station's schedule for now (clock times in the station's time zone
     * when it has one), null for none. Network I/O: not on the main thread.
     */
    public com.calravel.pma.common.rbm.entity.Program getCurrentLiveProgram() {
        Station station = identifyLiveStation();
        if (station == null) return null;
        Integer offset = station.getTimeZoneOffset();
        org.threeten.bp.LocalTime now = org.threeten.bp.LocalTime.now(offset != null ? org.threeten.bp.ZoneOffset.ofHours(offset) : org.threeten.bp.ZoneId.systemDefault());
        return com.annimon.stream.Stream.of(App.getStationsService().getLiveSchedule(station.getId(), new java.util.Date()))
                .filter(s -> !now.isBefore(org.threeten.bp.LocalTime.parse(s.getStartTime())) && now.isBefore(org.threeten.bp.LocalTime.parse(s.getEndTime())))
                .findFirst()
                .map(com.calravel.pma.common.rbm.entity.Schedule::getProgram)
                .orElse(null);
    }
}
