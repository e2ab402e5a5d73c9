package com.calravel.pra.nowplaying.service.producers.scheduler.parsers.mapper;

import com.annimon.stream.IntStream;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.calravel.pra.nowplaying.service.SongInfo;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.Parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The songs of a JSON list: the objects of the array at the mapping's items path (or the one object
 * there), each read as a snapshot.
 */
public class ListJsonMapper implements Parser<Object> {

    private final SnapshotJsonMapper song;
    private final String items;

    public ListJsonMapper(MetadataMap map) {
        song = new SnapshotJsonMapper(map);
        items = map.items();
    }

    /** The response as a JSONObject or a JSONArray; empty if it is another JSON value. */
    public static Optional<Object> parseObjectOrArray(String response) throws JSONException {
        // Reads only the first JSON value, ignoring anything after it; malformed text throws. A
        // bare string or number gives empty.
        Object value = new JSONTokener(response).nextValue();
        return value instanceof JSONObject || value instanceof JSONArray ? Optional.of(value) : Optional.empty();
    }

    @Override
    public Stream<SongInfo> parse(Object json) {
        // An items path of "" gives json itself, so a root array or object works.
        Object found = SnapshotJsonMapper.valueAt(json, items);
        // A single object is read as a one-song list.
        if (found instanceof JSONObject) return song.parse((JSONObject) found);
        // Anything else, including nothing at the path, gives no songs.
        if (!(found instanceof JSONArray)) return Stream.empty();
        JSONArray array = (JSONArray) found;
        return IntStream.range(0, array.length())
                .mapToObj(array::optJSONObject)
                .withoutNulls()
                .flatMap(song::parse);
    }
}
