package com.calravel.commons.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.calravel.App;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * A named shared-preferences file whose values subclasses declare as typed {@link Pref}s, stored
 * as JSON (enums by name).
 */
public class SimplePreferences {

    private final SharedPreferences prefs;

    protected SimplePreferences(String name) {
        // App.ctx() must already be set when this is constructed.
        prefs = App.ctx().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A value of the type (a class, or a generic type such as a list) stored under key, def while none is stored. */
    protected <T> Pref<T> pref(String key, Type type, T def) {
        return new Pref<>(key, type, def);
    }

    public class Pref<T> {
        private final String key;
        private final Type type;
        private final T def;

        Pref(String key, Type type, T def) {
            this.key = key;
            this.type = type;
            this.def = def;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public T get() {
            // Every value is stored as a string, and an absent key gives def.
            String value = prefs.getString(key, null);
            if (value == null) {
                return def;
            }
            // Enums are read by constant name. Other values go through Gson with the given Type,
            // so a generic list keeps its element type.
            return type instanceof Class && ((Class) type).isEnum() ? (T) Enum.valueOf((Class) type, value) : new Gson().fromJson(value, type);
        }

        public void set(T value) {
            // apply() writes to disk later, but a get() right after it already sees the new value.
            prefs.edit().putString(key, value instanceof Enum ? ((Enum<?>) value).name() : new Gson().toJson(value)).apply();
        }
    }
}
