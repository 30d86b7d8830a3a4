/*
 * Points ThumbnailStrategy at the media store's picture thumbnail table, keyed by picture id, so
 * query maps each picture id to its thumbnail file.
 */
package com.huawei.hwmcommonui.media.model;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * Thumbnails of pictures.
 */
public class ThumbnailStrategyImg extends ThumbnailStrategy {
    @Override
    protected Uri getUri() {
        return MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getIdColumn() {
        return MediaStore.Images.Thumbnails.IMAGE_ID;
    }

    @Override
    protected String getDataColumn() {
        return MediaStore.Images.Thumbnails.DATA;
    }
}
