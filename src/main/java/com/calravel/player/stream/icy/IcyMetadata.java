/*
 * Parses an ICY metadata text into a map of keys to values, kept in the order they appear.
 */
package com.calravel.player.stream.icy;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One ICY metadata block: its key='value'; pairs, e.g. StreamTitle='Artist - Title';. */
public class IcyMetadata {
    /**
     * The reluctant .*? stops at the first "';", so each pair matches on its own.
     */
    private static final Pattern PAIR = Pattern.compile("(\\w+)='(.*?)';");

    public final Map<String, String> data = new LinkedHashMap<>();

    public IcyMetadata(String text) {
        Matcher m = PAIR.matcher(text);
        while (m.find()) {
            // A repeated key overwrites the earlier value.
            data.put(m.group(1), m.group(2));
        }
    }
}
