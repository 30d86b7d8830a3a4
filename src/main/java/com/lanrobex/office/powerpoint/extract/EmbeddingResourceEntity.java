package com.lanrobex.office.powerpoint.extract;

import java.io.File;

/** An embedded package (a chart's workbook) copied to a temp file. */
public class EmbeddingResourceEntity extends ResourceEntity {
    private File tempFile;

    public EmbeddingResourceEntity(ResourcePath path) {
        super(path);
    }

    public void setTempFile(File tempFile) {
        this.tempFile = tempFile;
    }

    public File getTempFile() {
        return tempFile;
    }
}
