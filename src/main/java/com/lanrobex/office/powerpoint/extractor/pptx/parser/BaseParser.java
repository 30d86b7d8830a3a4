/*
 * Subclasses choose the handler through newHandler. parse opens the named zip entry, runs a
 * namespace-aware SAX parse into that handler and returns the handler, while parseRel does the
 * same with a RelationshipsHandler for the part's .rels entry. Each call builds a fresh factory,
 * parser and handler, so no state carries over between parts.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.RelationshipsHandler;
import com.lanrobex.zip.IZipFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/** Parses one XML part of the package (an entry name without a leading slash) with its handler. */
public abstract class BaseParser {
    protected final IZipFile zipFile;

    public BaseParser(IZipFile zipFile) {
        this.zipFile = zipFile;
    }

    protected abstract BaseHandler newHandler();

    public Object parse(String entryName) throws ParserConfigurationException, SAXException, IOException {
        return parse(entryName, newHandler());
    }

    /** Parses the relationships part of the entry ("dir/_rels/name.rels"); null when it has none. */
    public Object parseRel(String entryName) throws ParserConfigurationException, SAXException, IOException {
        int slash = entryName.lastIndexOf('/');
        // Example: "ppt/slides/slide1.xml" gives "ppt/slides/_rels/slide1.xml.rels"; a name with
        // no slash, such as "presentation.xml", gives "_rels/presentation.xml.rels".
        String rels = entryName.substring(0, slash + 1) + "_rels/" + entryName.substring(slash + 1) + ".rels";
        // A missing .rels entry returns null here, whereas a missing part in parse throws
        // IOException.
        if (zipFile.getEntry(rels) == null) {
            return null;
        }
        return parse(rels, new RelationshipsHandler());
    }

    protected BaseHandler parse(final String entryName, BaseHandler handler) throws ParserConfigurationException, SAXException, IOException {
        ZipEntry entry = zipFile.getEntry(entryName);
        if (entry == null) {
            throw new IOException("missing part " + entryName);
        }
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Handlers match elements by localName and read relationship ids by namespace URI, and
        // both of these need namespace awareness.
        factory.setNamespaceAware(true);
        InputStream in = zipFile.getInputStream(entry);
        try {
            SAXParser parser = factory.newSAXParser();
            // Any DOCTYPE declaration that the parser reports aborts the parse with a SAXException
            // naming the part.
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", new DefaultHandler2() {
                @Override
                public void startDTD(String name, String publicId, String systemId) throws SAXException {
                    throw new SAXException("DOCTYPE is not allowed in part " + entryName);
                }
            });
            parser.parse(in, handler);
        } finally {
            in.close();
        }
        return handler;
    }
}
