package com.calravel.commons.stream.annimon;

import com.annimon.stream.function.Supplier;

/** Supplier helpers. */
public final class Suppliers {
    private Suppliers() {
    }

    /** The delegate's value, got on the first call and kept. */
    public static <T> Supplier<T> memoize(Supplier<T> delegate) {
        return new Supplier<T>() {
            private volatile boolean done;
            private T value;

            @Override
            public T get() {
                if (!done) {
                    synchronized (this) {
                        if (!done) {
                            value = delegate.get();
                            done = true;
                        }
                    }
                }
                return value;
            }
        };
    }
}
