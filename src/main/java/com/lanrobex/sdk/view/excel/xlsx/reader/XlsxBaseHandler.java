package com.lanrobex.sdk.view.excel.xlsx.reader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX reader of one part of an .xlsx package. Subclasses open their entry and handle elements by
 * local name; the open elements are kept as a stack of tags, the text of a value in m_value.
 */
public abstract class XlsxBaseHandler extends DefaultHandler {
    /** The package, opened one entry at a time. */
    protected static class ZipSource {
        private final ZipFile zip;
        InputStream stream;

        ZipSource(File file) throws IOException {
            zip = new ZipFile(file);
        }

        public boolean openStream(String entryName) {
            ZipEntry entry = zip.getEntry(entryName);
            try {
                stream = entry == null ? null : zip.getInputStream(entry);
            } catch (IOException e) {
                stream = null;
            }
            return stream != null;
        }
    }

    protected static class Tag {
        public final String name;

        Tag(String name) {
            this.name = name;
        }
    }

    protected ZipSource m_zip;
    protected String m_value = "";
    protected boolean m_addValue;
    private final List<Tag> tags = new ArrayList<Tag>();

    protected abstract boolean openZipEntry();

    protected abstract boolean HandleElementStart(String uri, String localName, Attributes attributes);

    protected abstract boolean HandleElementEnd(String uri, String localName);

    /** Parses this handler's part of the package; false when the part is missing. */
    public boolean parse(File xlsx) throws Exception {
        m_zip = new ZipSource(xlsx);
        try {
            if (!openZipEntry()) {
                return false;
            }
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(m_zip.stream, this);
            return true;
        } finally {
            m_zip.zip.close();
        }
    }

    /** External DTDs and entities of a part are never fetched; each resolves to empty input. */
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }

    protected Tag getLastTag() {
        return tags.get(tags.size() - 1);
    }

    protected void resetValue() {
        m_value = "";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        tags.add(new Tag(localName));
        HandleElementStart(uri, localName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        HandleElementEnd(uri, localName);
        tags.remove(tags.size() - 1);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (m_addValue) {
            m_value += new String(ch, start, length);
        }
    }
}
