/*
 * Maps a programs XML reply for Simple XML. Each program child becomes a Program, and other
 * elements are skipped.
 */
package com.calravel.rbm.impl;

import com.calravel.pma.common.rbm.entity.Program;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

@Root(name = "programs", strict = false)
public class ProgramsResponse implements SimpleXmlHttpClient.ItemList<Program> {

    /**
     * The list is inline and optional, so a reply with no program elements keeps the empty list
     * instead of failing.
     */
    @ElementList(inline = true, entry = "program", type = Program.class, required = false)
    private List<Program> programs = new ArrayList<>();

    public List<Program> getPrograms() {
        return programs;
    }

    @Override
    public List<Program> getItems() {
        return programs;
    }
}
