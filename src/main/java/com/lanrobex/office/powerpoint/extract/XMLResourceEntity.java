package com.lanrobex.office.powerpoint.extract;

import com.lanrobex.office.powerpoint.extractor.pptx.BaseHandler;
import com.lanrobex.office.powerpoint.extractor.pptx.XMLType;

/** A parsed XML part: its handler and its kind. */
public class XMLResourceEntity extends ResourceEntity {
    private BaseHandler entity;
    private XMLType type;

    public XMLResourceEntity(ResourcePath path) {
        super(path);
    }

    public void setEntity(BaseHandler entity) {
        this.entity = entity;
    }

    public BaseHandler getEntity() {
        return entity;
    }

    public void setType(XMLType type) {
        this.type = type;
    }

    public XMLType getType() {
        return type;
    }

    /** The parsed result (for a .rels part, its CT_Relationships); null for a missing part. */
    public Object getResource() {
        return entity == null ? null : entity.getRoot();
    }
}
