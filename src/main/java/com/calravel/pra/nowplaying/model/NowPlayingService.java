package com.calravel.pra.nowplaying.model;

import androidx.lifecycle.MutableLiveData;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.calravel.App;
import com.calravel.model.Model;
import com.calravel.pma.common.rbm.entity.Program;
import com.calravel.pma.common.rbm.entity.Schedule;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pra.nowplaying.service.SongInfo;
import com.calravel.pra.player.Player;
import com.calravel.utils.PlaylistDatasource;

import java.util.Date;

import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;

/**
 * What plays live: the live station, the song its playlist has on now and the program its
 * schedule has on now.
 */
public class NowPlayingService {

    /** The title of the live program last looked up; null for none. */
    public final MutableLiveData<String> programName = new MutableLiveData<>();
    private Player player;

    public void onAudioServiceCreated(Player player) {
        this.player = player;
    }

    /** The station live playback is on: the player's, else the one picked for live, else the primary station. */
    public static Station identifyLiveStation() {
        Model model = App.ctx().model();
        Player player = App.ctx().nowPlaying().player;
        Station station = player == null ? null : player.getStation();
        if (station == null) station = model.getLiveSelectedStation();
        return station != null ? station : model.getPrimaryStation();
    }

    /** The live station's song playing now. */
    public Optional<SongInfo> getPlayingSong() {
        return Optional.ofNullable(identifyLiveStation())
                .map(station -> PlaylistDatasource.getMostRecentSong(station.getId()));
    }

    /**
     * The program of the live station's schedule for now (clock times in the station's time zone
     * when it has one), null for none; its title becomes programName. Network I/O: not on the main
     * thread.
     */
    public Program getCurrentLiveProgram() {
        Station station = identifyLiveStation();
        Program program = null;
        if (station != null) {
            Integer offset = station.getTimeZoneOffset();
            LocalTime now = LocalTime.now(offset != null ? ZoneOffset.ofHours(offset) : ZoneId.systemDefault());
            program = Stream.of(App.getStationsService().getLiveSchedule(station.getId(), new Date()))
                    .filter(s -> !now.isBefore(LocalTime.parse(s.getStartTime())) && now.isBefore(LocalTime.parse(s.getEndTime())))
                    .findFirst()
                    .map(Schedule::getProgram)
                    .orElse(null);
        }
        programName.postValue(program != null ? program.getTitle() : null);
        return program;
    }
}
