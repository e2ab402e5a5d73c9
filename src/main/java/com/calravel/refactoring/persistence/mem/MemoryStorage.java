package com.calravel.refactoring.persistence.mem;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values kept in memory for the life of the process.
 */
public final class MemoryStorage {

    private MemoryStorage() {
    }

    public static final class Daos {
        /** When the user last opened a program, by program id. */
        public static final Dao<Integer, Date> programViewDate = new Dao<>();

        private Daos() {
        }
    }

    public static final class Dao<K, V> {
        /**
         * Shared across threads without locks. A null key or value throws NullPointerException.
         */
        private final Map<K, V> values = new ConcurrentHashMap<>();

        /** null when nothing is stored under key. */
        public V get(K key) {
            return values.get(key);
        }

        public void put(K key, V value) {
            values.put(key, value);
        }
    }
}
