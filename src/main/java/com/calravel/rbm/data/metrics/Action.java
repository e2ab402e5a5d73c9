package com.calravel.rbm.data.metrics;

/** A metrics action: its type and, for user actions, what the user did. */
public final class Action {
    private Action() {
    }

    public enum Type { UserAction }

    public enum User { SelectLargeVisualAd }
}
