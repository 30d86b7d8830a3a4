/*
 * Turns each Relationship element of a .rels part into a CT_Relationship holding its Id, Type,
 * Target and TargetMode strings, and exposes the collected CT_Relationships through getRoot
 * instead of the handler itself.
 */
package com.lanrobex.office.powerpoint.extractor.pptx;

import com.lanrobex.office.powerpoint.extractor.pptx.rel.CT_Relationship;
import com.lanrobex.office.powerpoint.extractor.pptx.rel.CT_Relationships;

import org.xml.sax.Attributes;

/** Reads a .rels part into CT_Relationships. */
public class RelationshipsHandler extends BaseHandler {
    private final CT_Relationships root = new CT_Relationships();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("Relationship".equals(localName)) {
            CT_Relationship rel = new CT_Relationship();
            // Attributes are looked up by plain name; any that are absent are stored as null.
            rel.Id = attributes.getValue("Id");
            rel.Type = attributes.getValue("Type");
            rel.Target = attributes.getValue("Target");
            rel.TargetMode = attributes.getValue("TargetMode");
            root.Relationship.add(rel);
        }
    }

    @Override
    public Object getRoot() {
        return root;
    }
}
