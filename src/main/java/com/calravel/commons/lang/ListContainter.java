package com.calravel.commons.lang;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds a list of elements, e.g. listeners that a composite calls in turn. */
public class ListContainter<T> {
    /**
     * Copy-on-write lets elements be added or removed while a composite iterates. Each iteration
     * sees a snapshot.
     */
    protected final List<T> list = new CopyOnWriteArrayList<>();

    public void add(T element) {
        list.add(element);
    }

    public void remove(T element) {
        // Removes only the first equal element.
        list.remove(element);
    }
}
