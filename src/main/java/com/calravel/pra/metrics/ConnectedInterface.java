package com.calravel.pra.metrics;

/** Where the listener is connected: the device itself or a car. */
public enum ConnectedInterface {
    /**
     * OpenOnDemandItemParams.overrideConnectedInterface takes one of these.
     */
    Device, AndroidAuto
}
