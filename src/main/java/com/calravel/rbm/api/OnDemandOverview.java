package com.calravel.rbm.api;

import com.calravel.pma.common.rbm.entity.Program;

import java.util.List;

/** A station's on-demand programs with their recent segments. */
public class OnDemandOverview {

    private final List<Program> programs;

    /**
     * Keeps the list as given; programs() returns that same list.
     */
    public OnDemandOverview(List<Program> programs) {
        this.programs = programs;
    }

    public List<Program> programs() {
        return programs;
    }
}
