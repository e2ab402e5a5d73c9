package com.calravel.player;

import com.calravel.player.local.SbtPlayerLocal;
import com.calravel.player.remote.SbtPlayerRemoteContext;

public final class SbtPlayers {
    private SbtPlayers() {}

    /** The player that plays on this device. */
    public static SbtPlayerLocal create() {
        // Each call makes a new player; callers keep the instance.
        return new SbtPlayerLocal();
    }

    /** The cast player context: no cast device here (see SbtPlayerRemoteContext). */
    public static SbtPlayerRemoteContext castOrEmpty() {
        // Never connected: getPlayer is always empty.
        return new SbtPlayerRemoteContext();
    }
}
