package com.calravel.rbm.data.metrics;

/**
 * A metrics action: its type and the user action.
 */
public final class Action {
    private Action() {
    }

    public enum Type {
        UserAction
    }

    public enum User {
        SelectHeaderPledge
    }
}
