package com.calravel.pra.nowplaying.service.producers.scheduler.parsers.mapper;

import com.annimon.stream.Stream;
import com.calravel.pra.nowplaying.service.SongInfo;
import com.calravel.pra.nowplaying.service.producers.scheduler.parsers.Parser;

import org.w3c.dom.Document;

/**
 * The songs of an XML list: the elements at the mapping's items path, each read as a snapshot.
 */
public class ListXmlMapper implements Parser<Document> {

    private final SnapshotXmlMapper song;
    private final String items;

    public ListXmlMapper(MetadataMap map) {
        song = new SnapshotXmlMapper(map);
        items = map.items();
    }

    @Override
    public Stream<SongInfo> parse(Document doc) {
        // Paths start at the root element, so the first step names its children; with "" the root
        // itself is the only song. Document order is kept.
        return Stream.of(SnapshotXmlMapper.elementsAt(doc.getDocumentElement(), items))
                .flatMap(song::parse);
    }
}
