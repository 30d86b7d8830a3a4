/*
 * Data holder for one media item, filled through setters; ImagePicker sets the id, video flag,
 * path, duration and thumbnail path.
 */
package com.huawei.hwmcommonui.media;

import com.huawei.hwmfoundation.base.BaseModel;

public class MediaModel extends BaseModel {
    long id;

    private boolean isVideo = false;

    String path;

    private String thumbnailPath;

    String name;

    /**
     * ori, name, id and duration have no getters here; as package-private fields they are readable
     * only within this package.
     */
    int ori = 0;

    long duration;

    public MediaModel(long id) {
        this.id = id;

    }

    public String getPath() {
        return path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setVideo(boolean mVideo) {
        isVideo = mVideo;
    }

    public void setName(String itemName) {
        name = itemName;
    }

    public void setOri(int mori) {
        ori = mori;
    }

    public void setDuration(long mduration) {
        duration = mduration;
    }

    public void setPath(String mpath) {
        path = mpath;
    }

    public void setThumbnailPath(String thumb) {
        thumbnailPath = thumb;
    }

    public boolean isVideo() {
        return isVideo;
    }
}
