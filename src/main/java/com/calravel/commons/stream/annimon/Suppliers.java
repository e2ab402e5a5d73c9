package com.calravel.commons.stream.annimon;

import com.annimon.stream.function.Supplier;

public final class Suppliers {
    private Suppliers() {}

    /** Asks the supplier once, on the first get, and gives that value after. */
    public static <T> Supplier<T> memoize(Supplier<T> supplier) {
        return new Supplier<T>() {
            private boolean done;
            private T value;

            // synchronized so the supplier runs at most once across threads. done, not a null
            // check, lets a null result be remembered too.
            @Override
            public synchronized T get() {
                if (!done) {
                    // If the supplier throws, done stays false and the next get asks it again.
                    value = supplier.get();
                    done = true;
                }
                return value;
            }
        };
    }
}
