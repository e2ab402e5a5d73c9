/*
 * Feeds small XML and JSON documents through the now-playing parsers and checks the SongInfo
 * values and times they give. A mapping string parsed by MetadataMapParser tells the XML and JSON
 * mappers which path fills each SongInfo field. TimeParsers.iso8601 then turns the station's date
 * and time strings into local times. NprComposerDataParser reads its own fixed format, and a
 * mapping entry without a value is rejected.
 */
package com.calravel.pra.nowplaying.service.producers.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calravel.pra.nowplaying.service.SongInfo;
import com.calravel.pra.nowplaying.service.events.SongEvent;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.TimeParsers;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.mapper.ListJsonMapper;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.mapper.ListXmlMapper;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.mapper.MetadataMapParser;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.mapper.SnapshotJsonMapper;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.npr.NprComposerDataParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * Station time at UTC-5, converted to the device's zone the way the parser is expected to:
     * 10:00 at -05:00 is 15:00 UTC, shown in the test's default zone.
     */
    private static LocalDateTime local(String stationTime) {
        return LocalDateTime.parse(stationTime).atOffset(ZoneOffset.ofHours(-5))
                .atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
    }

    @Test
    public void dailyXmlListIsMappedAndTimedInTheStationsZone() throws Exception {
        String xml = "<playlist date=\"2026-12-12\"><song start=\"10:00:00\" end=\"10:07:30\">"
                + "<title>Symphony No. 5</title><composer>Beethoven</composer><performer><conductor>Karajan</conductor></performer></song>"
                + "<song start=\"10:07:30\"><title>Bolero</title><composer> Ravel </composer><date>2026-12-12</date></song></playlist>";
        // Mapping entries are split on both ';' and newline, with spaces around names ignored.
        // items names the repeated element, @start reads an attribute, and performer/conductor
        // follows a child path.
        List<SongInfo> songs = new ListXmlMapper(MetadataMapParser.parse(
                "items=song; trackName=title;composer=composer\nconductor=performer/conductor;startTime=@start;endTime=@end;playDate=date"))
                .parse(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))))
                .toList();
        assertEquals(2, songs.size());
        assertEquals("Karajan", songs.get(0).conductor);
        // The composer's surrounding spaces are trimmed.
        assertEquals("Ravel", songs.get(1).composer);
        // The caller supplies the date, and both ends are given, so 10:00 and 10:07:30 at -5 come
        // out in the local zone.
        SongEvent.Interval first = TimeParsers.iso8601(-5).parseTimeInterval("2026-12-12", songs.get(0).startTime, songs.get(0).endTime);
        assertEquals(local("2026-12-12T10:00:00"), first.getStart());
        assertEquals(local("2026-12-12T10:07:30"), first.getEnd());
        // The second song takes its date from its own element and has no end, which gives
        // LocalDateTime.MAX.
        SongEvent.Interval second = TimeParsers.iso8601(-5).parseTimeInterval(songs.get(1).playDate, songs.get(1).startTime, null);
        assertEquals(LocalDateTime.MAX, second.getEnd());
    }

    @Test
    public void dailyJsonArrayWithOffsetTimes() throws Exception {
        String json = "[{\"song\":{\"name\":\"Air\",\"by\":\"Bach\"},\"start\":\"2026-12-12T15:00:00Z\"},{\"song\":{\"name\":\"Clair de lune\"},\"start\":\"2026-12-12T15:04:00Z\"}]";
        // The JSON array is mapped one element at a time; the second item has no "by" field and is
        // still counted.
        List<SongInfo> songs = new ListJsonMapper(MetadataMapParser.parse("trackName=song/name;composer=song/by;startTime=start"))
                .parse(ListJsonMapper.parseObjectOrArray(json).get()).toList();
        assertEquals(2, songs.size());
        assertEquals("Clair de lune", songs.get(1).trackName);
        // A time with its own Z offset ignores the -5 given to iso8601 and needs no date, so
        // 15:00Z is simply converted to the local zone.
        LocalDateTime start = TimeParsers.iso8601(-5).parseTimeInterval(null, songs.get(0).startTime, null).getStart();
        assertEquals(OffsetDateTime.parse("2026-12-12T15:00:00Z").atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime(), start);
        // A JSON string that is neither an object nor an array gives an empty Optional.
        assertTrue(ListJsonMapper.parseObjectOrArray("\"not a list\"").isEmpty());
    }

    @Test
    public void snapshotJsonWithoutValuesIsSilence() throws Exception {
        // A numeric path segment indexes into an array, so now/artists/0 picks the first artist.
        String mapping = "trackName=now/title; conductor=now/artists/0";
        SongInfo song = new SnapshotJsonMapper(MetadataMapParser.parse(mapping))
                .parse(new JSONObject("{\"now\":{\"title\":\"Gymnopedie 1\",\"artists\":[\"Thibaudet\"]}}")).single();
        assertEquals("Thibaudet", song.conductor);
        // An empty title yields SongInfo.DUMMY rather than a song with blank fields.
        assertEquals(SongInfo.DUMMY, new SnapshotJsonMapper(MetadataMapParser.parse(mapping))
                .parse(new JSONObject("{\"now\":{\"title\":\"\"}}")).single());
    }

    @Test
    public void nprComposerDataGivesTheSongOnNow() throws Exception {
        String data = "{\"onNow\":{\"program\":{\"name\":\"Classical\"},\"song\":{\"trackName\":\"The Lark Ascending\","
                + "\"composerName\":\"Vaughan Williams\",\"conductor\":\"Marriner\",\"_start_time\":\"12-12-2026 10:00:00\"}},\"nextUp\":[]}";
        // The song comes from onNow.song with that format's own field names; program and nextUp
        // are not asserted.
        SongInfo song = new NprComposerDataParser().parse(data).single();
        assertEquals("The Lark Ascending", song.trackName);
        assertEquals("Vaughan Williams", song.composer);
        // An onNow with no song gives an empty stream, not DUMMY.
        assertEquals(0, new NprComposerDataParser().parse("{\"onNow\":{}}").count());
    }

    @Test(expected = IllegalArgumentException.class)
    public void badMappingFails() {
        // "composer" has no '=' and no value, so parsing throws IllegalArgumentException.
        MetadataMapParser.parse("trackName=title;composer");
    }
}
