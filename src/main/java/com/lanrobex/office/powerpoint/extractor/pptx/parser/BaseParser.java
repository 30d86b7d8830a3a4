package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.RelationshipsHandler;
import com.lanrobex.zip.IZipFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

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
        String rels = entryName.substring(0, slash + 1) + "_rels/" + entryName.substring(slash + 1) + ".rels";
        if (zipFile.getEntry(rels) == null) {
            return null;
        }
        return parse(rels, new RelationshipsHandler());
    }

    protected BaseHandler parse(String entryName, BaseHandler handler) throws ParserConfigurationException, SAXException, IOException {
        ZipEntry entry = zipFile.getEntry(entryName);
        if (entry == null) {
            throw new IOException("missing part " + entryName);
        }
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        InputStream in = zipFile.getInputStream(entry);
        try {
            factory.newSAXParser().parse(in, handler);
        } finally {
            in.close();
        }
        return handler;
    }
}
