package com.calravel.pra.player;

import com.calravel.pra.nowplaying.service.SongInfo;
import com.calravel.utils.PlaylistDatasource;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the song a live stream announces in its ICY metadata into the station's playlist.
 */
public final class IcyMetadataHelper {

    private IcyMetadataHelper() {
    }

    /** "StreamTitle" is the song playing now: "ARTIST - TITLE", or a title only; other keys carry no song. */
    public static void searchSongInfo(String key, String value, int stationId) {
        if (!"StreamTitle".equals(key) || value == null || value.trim().isEmpty()) return;
        // Only the first " - " splits the value: "A - B - C" gives artist "A" and title "B - C".
        int dash = value.indexOf(" - ");
        Map<String, String> fields = new HashMap<>();
        // dash + 3 skips the three characters of the separator.
        fields.put("trackName", (dash < 0 ? value : value.substring(dash + 3)).trim());
        // The artist is stored in the conductor field.
        if (dash >= 0) fields.put("conductor", value.substring(0, dash).trim());
        PlaylistDatasource.addSong(stationId, new SongInfo(fields));
    }
}
