package com.calravel.commons.stream.annimon;

import com.annimon.stream.Exceptional;
import com.annimon.stream.function.Function;

/** Helpers for annimon streams and Exceptional. */
public final class Sx {
    private Sx() {}

    /** For Exceptional.custom: applies f to the value; a held exception passes on. */
    public static <T, R> Function<Exceptional<T>, Exceptional<R>> flatMap(Function<? super T, Exceptional<R>> f) {
        return e -> e.getException() != null ? Exceptional.<R>of(e.getException()) : f.apply(e.get());
    }
}
