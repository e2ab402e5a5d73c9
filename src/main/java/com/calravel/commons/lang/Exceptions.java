package com.calravel.commons.lang;

/**
 * Exception helpers.
 */
public final class Exceptions {
    private Exceptions() {
    }

    /** The first throwable of the type in the cause chain, starting with e itself; null if none. */
    public static <T extends Throwable> T findCause(Throwable e, Class<T> type) {
        // A throwable that is its own cause ends the walk instead of repeating forever.
        for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (type.isInstance(t)) return type.cast(t);
        }
        return null;
    }
}
