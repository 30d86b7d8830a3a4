/*
 * getDocumentRels parses the package-level _rels/.rels into a RelationshipsHandler. The getters
 * look up one relationship type in that handler and return a target usable as a zip entry name for
 * BaseParser.parse. Each getter returns null when the package has no relationship of its type.
 */
package com.lanrobex.office.powerpoint.extractor.pptx.parser;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.RelationshipsHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.rel.CT_Relationship;
import com.lanrobex.office.powerpoint.extractor.pptx.rel.CT_Relationships;
import com.lanrobex.zip.IZipFile;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/** Reads the package relationships (_rels/.rels) and finds the main parts named there. */
public class DocumentParser extends BaseParser {
    /**
     * These four constants are relationship Type URIs, compared by exact string equality.
     */
    private static final String OFFICE_DOCUMENT = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";
    private static final String CORE_PROPERTIES = "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
    private static final String THUMBNAIL = "http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail";
    private static final String EXTENDED_PROPERTIES = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties";

    public DocumentParser(IZipFile zipFile) {
        super(zipFile);
    }

    @Override
    protected BaseHandler newHandler() {
        return new RelationshipsHandler();
    }

    public Object getDocumentRels() throws ParserConfigurationException, SAXException, IOException {
        // Returns the RelationshipsHandler itself, not its CT_Relationships; callers pass it back
        // to the getters below.
        return parse("_rels/.rels");
    }

    public String getOfficeDocument(RelationshipsHandler rels) {
        return target(rels, OFFICE_DOCUMENT);
    }

    public String getCoreProperties(RelationshipsHandler rels) {
        return target(rels, CORE_PROPERTIES);
    }

    public String getThumbnail(RelationshipsHandler rels) {
        return target(rels, THUMBNAIL);
    }

    public String getExtendedProperties(RelationshipsHandler rels) {
        return target(rels, EXTENDED_PROPERTIES);
    }

    /** Target of the first relationship of the type, without a leading slash; null if none. */
    private static String target(RelationshipsHandler rels, String type) {
        // The cast holds because RelationshipsHandler.getRoot returns its CT_Relationships.
        for (CT_Relationship rel : ((CT_Relationships) rels.getRoot()).Relationship) {
            if (type.equals(rel.Type)) {
                // Only the first match counts; "/ppt/presentation.xml" becomes
                // "ppt/presentation.xml", while a target without a leading slash is returned as it
                // stands.
                return rel.Target.startsWith("/") ? rel.Target.substring(1) : rel.Target;
            }
        }
        return null;
    }
}
