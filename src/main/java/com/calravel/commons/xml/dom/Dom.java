/*
 * Parses XML from a string or a stream into a DOM document and runs an XPath reader over it.
 * parseDoc parses a string in one call. with() starts a Parser, and one of its input methods must
 * be called before parseWithXpath. That method parses the stored input with a new default
 * DocumentBuilder and hands the document and a fresh XPath to the reader, which returns the
 * result.
 */
package com.calravel.commons.xml.dom;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathException;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class Dom {
    private Dom() {}

    public static Document parseDoc(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    public static Parser with() {
        return new Parser();
    }

    /** Reads XPath values from a document. */
    public interface XpathReader<T> {
        T read(Document document, XPath xPath) throws XPathExpressionException;
    }

    /** Parses an input into a document and reads it. */
    public static final class Parser {
        /**
         * Set by either input method; a later call replaces the earlier source.
         */
        private InputSource input;

        public Parser input(String xml) {
            input = new InputSource(new StringReader(xml));
            return this;
        }

        public Parser input(InputStream xml) {
            input = new InputSource(xml);
            return this;
        }

        public <T> T parseWithXpath(XpathReader<T> reader) throws XPathException, SAXException, ParserConfigurationException, IOException {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input);
            // A new XPathFactory and XPath are made on each call, so no XPath object is reused
            // between reads.
            return reader.read(document, XPathFactory.newInstance().newXPath());
        }
    }
}
