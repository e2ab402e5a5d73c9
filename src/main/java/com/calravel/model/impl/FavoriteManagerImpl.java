/*
 * Keeps each station's favorites setup in SimplePreferences: an enabled flag, a layout position
 * and a list of favorite items. The constructor builds a Store for its station once, and every
 * getter and setter reads or writes the matching Pref directly. Default values come from a JSON
 * resource that maps station ids to positions. A station listed there starts enabled at its listed
 * position; any other station starts disabled at 0. Every station starts with no items.
 */
package com.calravel.model.impl;

import android.util.Log;

import com.annimon.stream.Exceptional;
import com.annimon.stream.OptionalInt;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.android.app.SimplePreferences;
import com.calravel.model.FavoriteItem;
import com.calravel.pma.feature.favorites.entity.FavoriteManger;
import com.calravel.pma.common.rbm.entity.Station;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class FavoriteManagerImpl implements FavoriteManger {

    private final Store mStorage;


    FavoriteManagerImpl(Station station) {
        mStorage = new Store(station.getId());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Writes only when the value differs, so storing the value already held leaves the
        // preference untouched.
        SimplePreferences.Pref<Boolean> enabledPref = mStorage.enabled;
        if (enabledPref.get() != enabled) {
            enabledPref.set(enabled);
        }
    }

    @Override
    public boolean isEnabled() {
        return mStorage.enabled.get();
    }

    @Override
    public void setLayoutPosition(int position) {
        SimplePreferences.Pref<Integer> positionPref = mStorage.position;
        if (positionPref.get() != position) {
            positionPref.set(position);
        }
    }

    @Override
    public int getLayoutPosition() {
        return mStorage.position.get();
    }

    @Override
    public List<FavoriteItem> getFavorites() {
        return mStorage.items.get();
    }

    @Override
    public void store(List<FavoriteItem> items) {
        mStorage.items.set(items);

    }

    private static class Store extends SimplePreferences {

        private static final String TAG = "FavoriteManager";

        public final Pref<Boolean> enabled;
        public final Pref<Integer> position;
        public final Pref<List<FavoriteItem>> items;

        Store(int stationId) {
            super(FavoriteManger.class.getSimpleName());

            // The JSON is read each time a Store is built, and its one result decides both the
            // enabled and the position defaults below.
            OptionalInt pos = posForStation(Ctx.str(R.string.favorites_position_per_station), stationId);

            boolean enabledDefault = pos.isPresent();
            int posDefault = pos.orElse(0);
            List<FavoriteItem> itemsDefault = Collections.emptyList();

            // Keys carry the station id, e.g. "enabled_7", so all stations share one preferences
            // name without clashing.
            enabled = pref("enabled_" + stationId, boolean.class, enabledDefault);
            position = pref("position_" + stationId, int.class, posDefault);
            items = pref("items_" + stationId, FavoriteListTypeToken.TYPE, itemsDefault);
        }

        /**
         * Returns empty when the JSON fails to parse (the error is logged), when the station key
         * is absent, or when its value is not a number. Gson parses untyped numbers as Double, so
         * {"7": 3} gives 3.0 and then 3 for sid 7.
         */
        private static OptionalInt posForStation(String posPerStationJson, int sid) {
            return Exceptional.of(() -> new Gson().fromJson(posPerStationJson, Map.class))
                    .ifException(Store::logError)
                    .map(map -> map.get(String.valueOf(sid)))
                    .getOptional()
                    .filter(Number.class::isInstance).map(Number.class::cast)
                    .mapToInt(Number::intValue);
        }

        private static void logError(Throwable e) {
            Log.w(TAG, "can't read config", e);
        }

        /**
         * Captures the generic List<FavoriteItem> type so the items preference is read back with
         * its element type.
         */
        private static class FavoriteListTypeToken extends TypeToken<List<FavoriteItem>> {
            static final Type TYPE = new FavoriteListTypeToken().getType();
        }

    }
}
