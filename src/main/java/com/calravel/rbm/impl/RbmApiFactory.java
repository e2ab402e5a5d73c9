/*
 * Builds the RbmApi as a lambda that fetches a station's schedules for the date written as
 * yyyy-MM-dd. It parses the list and stamps each schedule with that calendar day.
 */
package com.calravel.rbm.impl;

import com.calravel.pma.common.rbm.entity.Schedule;
import com.calravel.rbm.RbmApi;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlinx.datetime.LocalDate;

public class RbmApiFactory {

    static final String SCHEDULES_URL = "https://www.tunedial.example/v2/stations/%d/schedules.xml?date=%s";

    public RbmApi create() {
        return (stationId, date) -> {
            String url = String.format(SCHEDULES_URL, stationId, TimeUtils.getDateFormat().format(date));
            List<Schedule> schedules = SimpleXmlHttpClient.doRequestForList(SchedulesResponse.class, url);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // Calendar months start at 0, so one is added: a March date gives month 2 from
            // Calendar and 3 in LocalDate. The day uses the device's zone, as the date in the URL
            // does.
            LocalDate day = new LocalDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            for (Schedule s : schedules) s.setDay(day);
            return schedules;
        };
    }
}
