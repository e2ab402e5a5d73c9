/*
 * Immutable song record filled from a name-to-value map, so any mapping that yields these seven
 * keys can build one and other keys are ignored. Equality and hashing compare all seven fields by
 * value.
 */
package com.calravel.pra.nowplaying.service;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

/**
 * One song of a now playing feed. Its fields are filled by name (the names a station's mapping
 * uses); a song with no field set equals DUMMY, which stands for silence.
 */
public final class SongInfo {

    /**
     * Built from an empty map, so every field is null; any song whose map had none of the seven
     * keys equals it.
     */
    public static final SongInfo DUMMY = new SongInfo(Collections.emptyMap());

    public final String trackName;
    public final String composer;
    public final String conductor;
    public final String thumbnailUrl;
    public final String playDate;
    public final String startTime;
    public final String endTime;

    /**
     * A key missing from the map leaves its field null; the map itself is not kept.
     */
    public SongInfo(Map<String, String> fields) {
        trackName = fields.get("trackName");
        composer = fields.get("composer");
        conductor = fields.get("conductor");
        thumbnailUrl = fields.get("thumbnailUrl");
        playDate = fields.get("playDate");
        startTime = fields.get("startTime");
        endTime = fields.get("endTime");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SongInfo)) return false;
        SongInfo s = (SongInfo) o;
        // Objects.equals counts two nulls as equal, which is what lets an all-null song equal
        // DUMMY.
        return Objects.equals(trackName, s.trackName) && Objects.equals(composer, s.composer)
                && Objects.equals(conductor, s.conductor) && Objects.equals(thumbnailUrl, s.thumbnailUrl)
                && Objects.equals(playDate, s.playDate) && Objects.equals(startTime, s.startTime)
                && Objects.equals(endTime, s.endTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(trackName, composer, conductor, thumbnailUrl, playDate, startTime, endTime);
    }

    @Override
    public String toString() {
        return "SongInfo{" + trackName + " / " + composer + " / " + conductor + " @ " + playDate + ' '
                + startTime + '-' + endTime + '}';
    }
}
