package com.calravel.commons.collect;

import com.annimon.stream.function.Function;
import com.annimon.stream.function.Supplier;

import java.util.HashMap;
import java.util.Map;

public final class Maps {
    private Maps() {}

    /** A map whose get of a missing key puts and gives the value generated from the key. */
    public static <K, V> Map<K, V> hashMapGen(Function<K, V> generator) {
        return new HashMap<K, V>() {
            @SuppressWarnings("unchecked")
            @Override
            public V get(Object key) {
                // containsKey() is used so a stored null is not generated again. Every get() of a
                // missing key writes to the map, and a key of any type is stored through the
                // unchecked cast.
                if (!containsKey(key)) put((K) key, generator.apply((K) key));
                return super.get(key);
            }
        };
    }

    /** A map whose get of a missing key puts and gives a new value of the supplier. */
    public static <K, V> Map<K, V> hashMapInit(Supplier<V> init) {
        // The supplier is called once per new key, and the key itself is ignored.
        return hashMapGen(key -> init.get());
    }
}
