package com.lanrobex.office.powerpoint.extract;

/** A part extracted from the package, known by its path. */
public abstract class ResourceEntity {
    private final ResourcePath path;

    protected ResourceEntity(ResourcePath path) {
        this.path = path;
    }

    public ResourcePath getPath() {
        return path;
    }
}
