// Stand-in for the IM file SDK (com.drarezo.imfile): the stored state of a downloaded file.
package com.drarezo.imfile.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "im_file_info")
public class IMFileStateInfo {
    @DatabaseField(id = true, columnName = "filekey")
    private String fileKey;
    @DatabaseField
    private String filePath;
    @DatabaseField
    private long size;

    public IMFileStateInfo() {
    }

    public IMFileStateInfo(String fileKey, String filePath, long size) {
        this.fileKey = fileKey;
        this.filePath = filePath;
        this.size = size;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getSize() {
        return size;
    }
}
