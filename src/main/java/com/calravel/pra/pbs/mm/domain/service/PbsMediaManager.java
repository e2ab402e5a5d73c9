package com.calravel.pra.pbs.mm.domain.service;

/**
 * PBS Media Manager, PBS's catalogue of shows and videos. A station reaches it with its own PBS
 * account; this app is built without one.
 */
public final class PbsMediaManager {
    private PbsMediaManager() {
    }

    /**
     * Always false, so callers must treat the catalogue as unreachable.
     */
    public static boolean isConfigured() {
        return false;
    }
}
