/*
 * Parses startup XML into a new StartupConfig by passing it through a namespace-aware SAX reader,
 * with XmlContentHandler as the content handler. parseUrl opens the URL and hands its stream to
 * parse, which returns true only when the whole document parsed. getConfig returns the object
 * built by the latest parse.
 */
package com.RalveRix.data;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class XmlConfigParser {
    private StartupConfig config = null;

    public StartupConfig getConfig() {
        return this.config;
    }

    public boolean parseUrl(String xmlUrl) {
        boolean result;
        try {
            URL url = new URL(xmlUrl);
            // try-with-resources closes the URL stream after parsing, even when parsing throws.
            try (InputStream in = url.openStream()) {
                result = parse(new InputSource(in));
            }
        } catch (Exception e) {
            result = false;
            onParseError();
        }
        return result;
    }

    private void onParseError() {
    }

    public boolean parseString(String xml) {
        return false;
    }

    public boolean parse(InputSource xmlSource) {
        try {
            this.config = null;
            // A new config is built on each call, so nothing from an earlier parse carries over.
            // It is assigned before parsing starts, so after a failure getConfig returns the
            // partly filled object.
            this.config = new StartupConfig();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // the content handler matches elements by their local name
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            // external entities resolve to empty content
            reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            XmlContentHandler contentHandler = new XmlContentHandler();
            contentHandler.setConfig(this.config);
            reader.setContentHandler(contentHandler);
            reader.parse(xmlSource);
            return true;
        } catch (Exception e) {
            onParseError();
            return false;
        }
    }
}
