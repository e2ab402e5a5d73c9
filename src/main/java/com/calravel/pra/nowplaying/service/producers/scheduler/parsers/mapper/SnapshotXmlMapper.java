/*
 * Reads one song's fields from an XML element by walking each mapped path through direct child
 * elements. Each field is the text of the first match or one of its attributes. ListXmlMapper uses
 * elementsAt to find a list feed's songs.
 */
package com.calravel.pra.nowplaying.service.producers.scheduler.parsers.mapper;

import com.annimon.stream.Stream;
import com.calravel.pra.nowplaying.service.SongInfo;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.Parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One song, read from an XML element by the mapping's paths.
 */
public class SnapshotXmlMapper implements Parser<Element> {

    private final MetadataMap map;

    public SnapshotXmlMapper(MetadataMap map) {
        this.map = map;
    }

    @Override
    public Stream<SongInfo> parse(Element song) {
        return Stream.of(map.toSong(path -> valueAt(song, path)));
    }

    /** The elements at a path of child element names below from. */
    static List<Element> elementsAt(Element from, String path) {
        // Starting from the element itself means an empty path, the default for items, returns
        // just from.
        List<Element> found = Collections.singletonList(from);
        for (String step : path.split("/")) {
            if (step.isEmpty()) continue;
            List<Element> next = new ArrayList<>();
            for (Element e : found) {
                for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element && step.equals(n.getNodeName())) next.add((Element) n);
                }
            }
            found = next;
        }
        return found;
    }

    private static String valueAt(Element from, String path) {
        // For "a/b@id" the walk is "a/b" and the attribute "id"; "@id" alone walks nowhere and
        // reads from's own attribute.
        int at = path.lastIndexOf('@');
        List<Element> found = elementsAt(from, at < 0 ? path : path.substring(0, at));
        if (found.isEmpty()) return null;
        // DOM's getAttribute returns "" for a missing attribute, and MetadataMap.toSong leaves
        // blank values unset.
        return at < 0 ? found.get(0).getTextContent() : found.get(0).getAttribute(path.substring(at + 1));
    }
}
