package com.calravel.pra.nowplaying.service.producers.scheduler.parsers.mapper;

import com.annimon.stream.Stream;
import com.calravel.pra.nowplaying.service.SongInfo;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.Parser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One song, read from a JSON object by the mapping's paths.
 */
public class SnapshotJsonMapper implements Parser<JSONObject> {

    private final MetadataMap map;

    public SnapshotJsonMapper(MetadataMap map) {
        this.map = map;
    }

    @Override
    public Stream<SongInfo> parse(JSONObject song) {
        return Stream.of(map.toSong(path -> {
            Object value = valueAt(song, path);
            // Non-string values become text, so 245 gives "245" and an object gives its JSON text.
            return value == null ? null : value.toString();
        }));
    }

    /** The value at a path of keys and array indexes below from; null if there is none. */
    static Object valueAt(Object from, String path) {
        Object o = from;
        for (String step : path.split("/")) {
            // Empty steps are skipped, so leading, trailing or doubled '/' do nothing and "" gives
            // from itself.
            if (step.isEmpty()) continue;
            if (o instanceof JSONObject) o = ((JSONObject) o).opt(step);
            else if (o instanceof JSONArray) o = ((JSONArray) o).opt(Integer.parseInt(step));
            else return null;
        }
        // JSON null counts as no value.
        return o == JSONObject.NULL ? null : o;
    }
}
