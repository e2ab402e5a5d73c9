package com.calravel.pra.nowplaying.service.producers.scheduler.parsers.mapper;

import com.annimon.stream.function.Function;
import com.calravel.pra.nowplaying.service.SongInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * A station's field mapping: the path of each SongInfo field inside one song of the feed, and for
 * lists the path of the songs.
 */
public final class MetadataMap {

    private final String items;
    private final Map<String, String> fields;

    /**
     * fields maps a SongInfo field name to its path; MetadataMapParser builds it.
     */
    MetadataMap(String items, Map<String, String> fields) {
        this.items = items;
        this.fields = fields;
    }

    /** The path of the songs in a list feed; "" is the feed's root. */
    public String items() {
        return items;
    }

    /** The song whose fields are read at the mapped paths; empty values are left unset. */
    public SongInfo toSong(Function<String, String> valueAt) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Values are stored trimmed; a whitespace-only value counts as unset, so SongInfo sees
            // null. Names that SongInfo lacks are ignored there.
            String value = valueAt.apply(field.getValue());
            if (value != null && !value.trim().isEmpty()) values.put(field.getKey(), value.trim());
        }
        return new SongInfo(values);
    }
}
