/*
 * Factory methods that build Tuple2 and Tuple3 values and let the compiler infer their type
 * arguments.
 */
package com.calravel.commons.func;

/** Makes tuples. */
public final class Tuple {
    private Tuple() {
    }

    public static <A, B> Tuple2<A, B> of(A first, B second) {
        return new Tuple2<>(first, second);
    }

    public static <A, B, C> Tuple3<A, B, C> of(A first, B second, C third) {
        return new Tuple3<>(first, second, third);
    }
}
