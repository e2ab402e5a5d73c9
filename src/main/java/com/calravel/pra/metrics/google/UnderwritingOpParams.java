package com.calravel.pra.metrics.google;

import java.util.Map;

/** An underwriting report's parameters: the ad's extras, where it showed and its position there. */
public class UnderwritingOpParams {
    public final Map<String, String> extras;
    public final String placement;
    public final Integer position;

    public UnderwritingOpParams(Map<String, String> extras, String placement, Integer position) {
        this.extras = extras;
        this.placement = placement;
        this.position = position;
    }

    @Override
    public String toString() {
        // A null position is left out, giving "home 2 {k=v}" with one and "home {k=v}" without.
        return placement + (position == null ? "" : " " + position) + " " + extras;
    }
}
