package com.calravel.commons.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.calravel.App;

/**
 * A named shared-preferences file whose values subclasses declare as typed {@link Pref}s.
 */
public class SimplePreferences {

    private final SharedPreferences prefs;

    protected SimplePreferences(String name) {
        prefs = App.ctx().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A value stored under key (enums by name), def while none is stored. */
    protected <T> Pref<T> pref(String key, Class<T> type, T def) {
        return new Pref<>(key, type, def);
    }

    public class Pref<T> {
        private final String key;
        private final Class<T> type;
        private final T def;

        Pref(String key, Class<T> type, T def) {
            this.key = key;
            this.type = type;
            this.def = def;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public T get() {
            String value = prefs.getString(key, null);
            if (value == null) {
                return def;
            }
            return type.isEnum() ? (T) Enum.valueOf((Class) type, value) : type.cast(value);
        }

        public void set(T value) {
            prefs.edit().putString(key, value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value)).apply();
        }
    }
}
