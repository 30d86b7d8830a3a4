/*
 * Points ThumbnailStrategy at the media store's video thumbnail table, keyed by video id, so query
 * maps each video id to its thumbnail file.
 */
package com.huawei.hwmcommonui.media.model;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * Thumbnails of videos.
 */
public class ThumbnailStrategyVideo extends ThumbnailStrategy {
    @Override
    protected Uri getUri() {
        return MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getIdColumn() {
        return MediaStore.Video.Thumbnails.VIDEO_ID;
    }

    @Override
    protected String getDataColumn() {
        return MediaStore.Video.Thumbnails.DATA;
    }
}
