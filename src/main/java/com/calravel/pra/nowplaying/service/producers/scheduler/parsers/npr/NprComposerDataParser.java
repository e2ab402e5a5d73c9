/*
 * Parses a JSON reply into a stream of songs. It hands a fixed mapping to ListJsonMapper after
 * MetadataMapParser has turned the mapping text into its parsed form.
 */
package com.calravel.pra.nowplaying.service.producers.scheduler.parsers.npr;

import com.annimon.stream.Stream;
import com.calravel.pra.nowplaying.service.SongInfo;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.Parser;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.mapper.ListJsonMapper;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.mapper.MetadataMapParser;

import org.json.JSONObject;

/**
 * NPR Composer's "now" data: the song on now ({"onNow": {"song": {...}}}); none when nothing is
 * on.
 */
public class NprComposerDataParser implements Parser<String> {

    private static final String MAPPING =
            "items=onNow/song; trackName=trackName; composer=composerName; conductor=conductor";

    @Override
    public Stream<SongInfo> parse(String response) throws Exception {
        // The mapping text is parsed again on every call. A reply that is not a JSON object makes
        // the JSONObject constructor throw before any mapping runs.
        return new ListJsonMapper(MetadataMapParser.parse(MAPPING)).parse(new JSONObject(response));
    }
}
