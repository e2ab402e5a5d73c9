package com.calravel.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calravel.pma.common.rbm.entity.NpDataFormat;
import com.calravel.pma.common.rbm.entity.Program;
import com.calravel.pma.common.rbm.entity.Schedule;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.common.rbm.entity.StationLayout;
import com.calravel.pma.common.rbm.entity.StationLayoutDisplayStyle;
import com.calravel.rbm.RbmApi;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DAO against the server stand-in (started for the test run, see StubServer). */
@RunWith(RobolectricTestRunner.class)
public class AndroidPullStationsDAOTest {

    private static final RbmApi.MediaType[] MP3 = {RbmApi.MediaType.MP3};

    private static Date daysAgo(int days) {
        return new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days));
    }

    @Test
    public void stationsParseIntoEntities() {
        List<Station> stations = AndroidPullStationsDAO.getAllStations();
        assertEquals(7, stations.size());
        Station wrvo = stations.get(0);
        assertEquals("WRVO Public Media", wrvo.getName());
        assertEquals(128, (int) wrvo.getDefaultStream().getBitrate());
        assertEquals(NpDataFormat.MAPPING_SNAPSHOT_XML, wrvo.getDisplayLiveStreamFormat());
        assertEquals(300_000L, wrvo.getRefreshUnderwritingDelayMillis());
        assertTrue(wrvo.getUnderwritings().get(0).hasAudioPreroll());
        StationLayout news = wrvo.getStationLayouts().get(0);
        assertEquals(StationLayoutDisplayStyle.RelativeSize.RIVER, news.getDisplayStyle().getDisplayStyle().getSize());
        assertEquals(StationLayoutDisplayStyle.AspectRatio.BOX, news.getDisplayStyle().getDisplayStyle().getAspectRatio());
        Segment segment = news.getSegments().get(0);
        assertEquals(Segment.DisplayMethod.IN_APP_DESCRIPTION, segment.getDisplayMethod());
        assertTrue(segment.isNewsFeed());
        assertEquals(1, stations.get(2).getParentId());
    }

    @Test
    public void updatedSinceLeavesOutOlderStations() {
        List<Station> stations = AndroidPullStationsDAO.getAllStations(daysAgo(30));
        assertEquals(2, stations.size());
        assertEquals(2, stations.get(1).getId());
    }

    @Test
    public void stationProgramsAreFilteredAndCachedPerUrl() {
        AndroidPullStationsDAO dao = new AndroidPullStationsDAO();
        List<Program> programs = dao.getIndividualOnDemandPrograms(1, daysAgo(30), new Date(), MP3, false);
        assertEquals(1, programs.size());
        Program me = programs.get(0);
        assertEquals("Morning Edition", me.getTitle());
        assertEquals(Program.ProgramGroupingStyle.DAY, me.getGroupingStyle());
        assertEquals(Program.MediaType.MP3, me.getMediaType());
        assertNull(me.getProgramLogo());
        assertEquals(2, me.getSegments().size());
        assertSame(programs, dao.getIndividualOnDemandPrograms(1, daysAgo(30), new Date(), MP3, false));
    }

    @Test
    public void programSegmentsWithinDates() {
        Program program = new AndroidPullStationsDAO().getOnDemandProgramSegments(7, daysAgo(2), new Date());
        assertEquals(1, program.getSegments().size());
        assertEquals(Integer.valueOf(7001), program.getSegments().get(0).getId());
        assertNull(new AndroidPullStationsDAO().getOnDemandProgramSegments(99, daysAgo(2), new Date()));
    }

    @Test
    public void liveScheduleOfTheDaysWeekday() {
        Calendar saturday = Calendar.getInstance();
        saturday.set(2026, Calendar.DECEMBER, 12);
        List<Schedule> schedules = new AndroidPullStationsDAO().getLiveSchedule(1, saturday.getTime());
        assertEquals(2, schedules.size());
        assertEquals("Weekend Edition", schedules.get(0).getProgram().getTitle());
        assertEquals(12, schedules.get(0).getDay().getDayOfMonth());
    }

    @Test
    public void failedRequests() {
        String server = System.getProperty("app.server");
        System.setProperty("app.server", "http://127.0.0.1:9");
        try {
            AndroidPullStationsDAO dao = new AndroidPullStationsDAO();
            assertTrue(dao.getOnDemandPrograms(MP3).isEmpty());
            try {
                dao.getIndividualOnDemandPrograms(1, daysAgo(30), new Date(), MP3, false);
                fail();
            } catch (RuntimeException expected) {
            }
            System.setProperty("app.server", server);
            assertEquals(1, dao.getIndividualOnDemandPrograms(1, daysAgo(30), new Date(), MP3, false).size());
        } finally {
            System.setProperty("app.server", server);
        }
    }
}
