// Stand-in for the Cast remote player context (Cast is a device): no cast device ever connects.
package com.calravel.player.remote;

import com.annimon.stream.Optional;
import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.function.Consumer;
import com.calravel.player.SbtPlayer;

/**
 * The remote (cast) player while a cast session is connected.
 */
public class SbtPlayerRemoteContext {
    public Optional<SbtPlayer> getPlayer() {
        // Always empty, consistent with isConnected returning false.
        return Optional.empty();
    }

    public boolean isConnected() {
        return false;
    }

    /**
     * Neither callback is stored, so neither is ever called.
     */
    public void setOnConnected(Consumer<SbtPlayer> onConnected) {
    }

    public void setOnDisconnected(BiConsumer<SbtPlayer, Integer> onDisconnected) {
    }

    public void disconnect() {
    }
}
