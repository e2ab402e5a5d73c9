/*
 * Maps a schedules XML reply for Simple XML into Schedule items, which doRequestForList reads
 * through getItems.
 */
package com.calravel.rbm.impl;

import com.calravel.pma.common.rbm.entity.Schedule;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

@Root(name = "schedules", strict = false)
public class SchedulesResponse implements SimpleXmlHttpClient.ItemList<Schedule> {

    /**
     * A reply without schedule elements keeps the empty list. Unknown elements are skipped because
     * the root is not strict.
     */
    @ElementList(inline = true, entry = "schedule", type = Schedule.class, required = false)
    private List<Schedule> schedules = new ArrayList<>();

    public List<Schedule> getSchedules() {
        return schedules;
    }

    @Override
    public List<Schedule> getItems() {
        return schedules;
    }
}
