package com.lanrobex.office.powerpoint.extract;

import java.io.File;

/** An image part copied to a temp file. */
public class ImageResourceEntity extends ResourceEntity {
    private File tempFile;

    public ImageResourceEntity(ResourcePath path) {
        super(path);
    }

    public void setTempFile(File tempFile) {
        this.tempFile = tempFile;
    }

    public File getTempFile() {
        return tempFile;
    }
}
