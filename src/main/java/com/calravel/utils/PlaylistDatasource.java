package com.calravel.utils;

import com.calravel.pra.nowplaying.service.SongInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The songs played on each live station, newest first (filled by the now-playing service).
 */
public final class PlaylistDatasource {
    private static final Map<Integer, List<SongInfo>> playlists = new ConcurrentHashMap<>();

    private PlaylistDatasource() {
    }

    /** The station's playlist; empty when none is known. */
    public static List<SongInfo> getPlaylist(int stationId) {
        List<SongInfo> playlist = playlists.get(stationId);
        return playlist == null ? Collections.emptyList() : playlist;
    }

    /** The song playing now (null for none) goes first in the station's playlist. */
    public static void addSong(int stationId, SongInfo song) {
        playlists.computeIfAbsent(stationId, id -> new java.util.ArrayList<>()).add(0, song);
    }

    /** The song playing now on the station; null when none is known. */
    public static synchronized SongInfo getMostRecentSong(int stationId) {
        List<SongInfo> list = getPlaylist(stationId);
        return list.isEmpty() ? null : list.get(0);
    }
}
