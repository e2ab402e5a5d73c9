package com.calravel.pra.nowplaying.service.producers.scheduler.parsers.mapper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a station's mapping string: entries "name=path" separated by ';' or line breaks, where name
 * is a SongInfo field (trackName, composer, conductor, thumbnailUrl, playDate, startTime, endTime)
 * or "items", the path of the songs in a list feed. A path is a '/'-separated walk from the song
 * (or, for items, from the feed's root): element names and a last "@attribute" in XML, keys and
 * array indexes in JSON. E.g. "items=playlist/song; trackName=title; startTime=@start".
 */
public final class MetadataMapParser {

    private static final String ITEMS = "items";

    private MetadataMapParser() {
    }

    public static MetadataMap parse(String mapping) {
        String items = "";
        Map<String, String> fields = new LinkedHashMap<>();
        // A "\r\n" line break leaves a '\r', which the trims below remove.
        for (String entry : mapping.split("[;\n]")) {
            if (entry.trim().isEmpty()) continue;
            // Splits at the first '=', so a path may itself contain '='.
            int eq = entry.indexOf('=');
            // One bad entry fails the whole mapping.
            if (eq < 0) throw new IllegalArgumentException("Bad mapping entry: " + entry);
            String name = entry.substring(0, eq).trim();
            String path = entry.substring(eq + 1).trim();
            // A later entry with the same name replaces an earlier one; without an items entry,
            // items stays "", the root.
            if (ITEMS.equals(name)) items = path;
            else fields.put(name, path);
        }
        return new MetadataMap(items, fields);
    }
}
