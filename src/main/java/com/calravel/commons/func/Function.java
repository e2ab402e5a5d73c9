package com.calravel.commons.func;

/** A function; it is also an annimon stream function. */
public interface Function<T, R> extends com.annimon.stream.function.Function<T, R> {
    R apply(T t);

    /**
     * compose(f).apply(v) is apply(f.apply(v)), so before runs first.
     */
    default <V> Function<V, R> compose(Function<? super V, ? extends T> before) {
        return v -> apply(before.apply(v));
    }

    static <T> Function<T, T> identity() {
        return t -> t;
    }
}
