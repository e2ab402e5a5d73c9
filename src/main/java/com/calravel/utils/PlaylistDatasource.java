package com.calravel.utils;

import androidx.lifecycle.MutableLiveData;

import com.annimon.stream.Optional;
import com.calravel.commons.func.Tuple2;
import com.calravel.pra.nowplaying.service.SongInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.threeten.bp.Instant;

/**
 * The live playlist of each station, most recent song first, as the now-playing producers add
 * the songs; a null first entry means no song is known to be playing now.
 */
public final class PlaylistDatasource {

    /**
     * Station id to the time of its last addSong and its list, newest first. Read and written only
     * under the class lock.
     */
    private static final Map<Integer, Tuple2<Instant, List<SongInfo>>> playlists = new HashMap<>();

    /** The id of the station whose playlist got a new song, posted on each new song. */
    public static final MutableLiveData<Integer> changes = new MutableLiveData<>();

    private PlaylistDatasource() {
    }

    /** The station's playlist (empty before its first song); clearing it forgets its songs. */
    public static synchronized List<SongInfo> getPlaylist(int stationId) {
        Tuple2<Instant, List<SongInfo>> p = playlists.get(stationId);
        // The stored list itself is returned, not a copy. A station without one gets a fresh list
        // that is not kept.
        return p != null ? p.get2() : new ArrayList<>();
    }

    /** When a song (or null) was last added to the station's playlist, with the playlist. */
    public static synchronized Optional<Tuple2<Instant, List<SongInfo>>> getPlaylistLastUpdate(int stationId) {
        return Optional.ofNullable(playlists.get(stationId));
    }

    /** The song playing now (null for none): first in the playlist unless it is already first. */
    public static synchronized void addSong(int stationId, SongInfo song) {
        List<SongInfo> list = getPlaylist(stationId);
        // An empty list takes only a non-null song. Otherwise a song that differs from the first
        // is added, null too: [A] given A stays [A], and given null becomes [null, A].
        if (list.isEmpty() ? song != null : !Objects.equals(list.get(0), song)) {
            list.add(0, song);
            // postValue may be called off the main thread; two posts before the main thread runs
            // deliver only the last station id.
            changes.postValue(stationId);
        }
        // Stamped on every call, even when nothing was added.
        playlists.put(stationId, new Tuple2<>(Instant.now(), list));
    }

    /** The song playing now on the station; null when none is known. */
    public static synchronized SongInfo getMostRecentSong(int stationId) {
        List<SongInfo> list = getPlaylist(stationId);
        return list.isEmpty() ? null : list.get(0);
    }
}
