package com.calravel.player;

import com.calravel.player.local.SbtPlayerLocal;

public final class SbtPlayers {
    private SbtPlayers() {}

    /** The player that plays on this device. */
    public static SbtPlayerLocal create() {
        return new SbtPlayerLocal();
    }

    /** The cast player context: no cast device here (see SbtPlayerRemoteContext). */
    public static com.calravel.player.remote.SbtPlayerRemoteContext castOrEmpty() {
        return new com.calravel.player.remote.SbtPlayerRemoteContext();
    }
}
