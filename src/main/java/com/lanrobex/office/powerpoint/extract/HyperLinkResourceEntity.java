package com.lanrobex.office.powerpoint.extract;

/** A hyperlink of a slide, keyed by slide path and relationship id; the entity is the link target. */
public class HyperLinkResourceEntity extends ResourceEntity {
    private String entity;

    public HyperLinkResourceEntity(ResourcePath path) {
        super(path);
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public String getEntity() {
        return entity;
    }
}
