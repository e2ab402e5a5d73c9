package com.calravel.commons.stream.annimon;

import android.util.Pair;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Optional;
import com.annimon.stream.function.Function;

/** Helpers for annimon streams and Exceptional. */
public final class Sx {
    private Sx() {}

    /** For Exceptional.custom: applies f to the value; a held exception passes on. */
    public static <T, R> Function<Exceptional<T>, Exceptional<R>> flatMap(Function<? super T, Exceptional<R>> f) {
        // The held exception is rewrapped under the new type R. get is reached only when there is
        // no exception.
        return e -> e.getException() != null ? Exceptional.<R>of(e.getException()) : f.apply(e.get());
    }

    /** For Optional.custom: the value paired with f's value for it; empty if either is. */
    public static <T, R> Function<Optional<T>, Optional<Pair<T, R>>> zipFlatMap(Function<? super T, Optional<R>> f) {
        // Keeps t beside f's result, e.g. 5 with f giving "x" becomes Pair(5, "x").
        return o -> o.flatMap(t -> f.apply(t).map(r -> new Pair<>(t, r)));
    }
}
