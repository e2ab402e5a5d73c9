package com.calravel.commons.func;

/** A function; it is also an annimon stream function. */
public interface Function<T, R> extends com.annimon.stream.function.Function<T, R> {
    R apply(T t);

    static <T> Function<T, T> identity() {
        return t -> t;
    }
}
