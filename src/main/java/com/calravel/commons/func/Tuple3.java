/*
 * Extends Tuple2 with a third final value, so it can also be used wherever a pair is expected.
 */
package com.calravel.commons.func;

/** Three values. */
public class Tuple3<A, B, C> extends Tuple2<A, B> {
    public final C third;

    public Tuple3(A first, B second, C third) {
        super(first, second);
        this.third = third;
    }

    public C get3() {
        return third;
    }
}
