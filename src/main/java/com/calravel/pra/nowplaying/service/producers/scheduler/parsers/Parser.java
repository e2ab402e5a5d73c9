package com.calravel.pra.nowplaying.service.producers.scheduler.parsers;

import com.annimon.stream.Stream;
import com.calravel.pra.nowplaying.service.SongInfo;

/**
 * Reads the songs out of a feed, given as T (a DOM node, JSON or the raw text).
 */
public interface Parser<T> {

    /**
     * May give an empty stream; an implementation may throw on a source it cannot read.
     */
    Stream<SongInfo> parse(T source) throws Exception;
}
