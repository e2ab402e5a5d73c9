package com.calravel.configuration;

import android.content.Context;
import android.content.SharedPreferences;

import com.calravel.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, kept in shared preferences.
 */
public class SettingsProvider {

    private final SharedPreferences prefs;

    public SettingsProvider(Context context) {
        // One private preferences file named "settings" holds every key of this class.
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * The instance the App holds, so every caller reads and writes the same preferences.
     */
    public static SettingsProvider getInstance() {
        return App.getSettings();
    }

    public boolean isFirstStart() {
        // True until the "first_start" key is written. This class never writes it.
        return prefs.getBoolean("first_start", true);
    }

    /** The YouTube player's developer key, empty when none is set. */
    public String getYoutubeDevKey() {
        return prefs.getString("youtube_dev_key", "");
    }

    /** The station the user picked last, -1 for none. */
    public int getStationId() {
        return prefs.getInt("station_id", -1);
    }

    /** The live screen's selected station, -1 for none. */
    public int getLiveSelectedStationId() {
        return prefs.getInt("live_selected_station_id", -1);
    }

    public void setLiveSelectedStationId(int id) {
        prefs.edit().putInt("live_selected_station_id", id).apply();
    }

    /** Ids of the stations of the station group the server gave last. */
    public List<Integer> getGroupStationIds() {
        List<Integer> ids = new ArrayList<>();
        // Stored as a comma list: "3,7" gives [3, 7]. The empty default splits into one empty
        // part, which is skipped. A part that is not a number throws NumberFormatException.
        for (String id : prefs.getString("group_station_ids", "").split(",")) {
            if (!id.isEmpty()) ids.add(Integer.valueOf(id));
        }
        return ids;
    }

    public void setGroupStationIds(List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        // Puts a comma before every id but the first, so [3, 7] is stored as "3,7" and an empty
        // list as "".
        for (Integer id : ids) sb.append(sb.length() == 0 ? "" : ",").append(id);
        prefs.edit().putString("group_station_ids", sb.toString()).apply();
    }
}
