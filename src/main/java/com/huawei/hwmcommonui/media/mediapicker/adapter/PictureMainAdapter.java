package com.huawei.hwmcommonui.media.mediapicker.adapter;

import android.content.Context;

import com.huawei.hwmcommonui.media.model.ImageRetriever;

/**
 * The picker's first list: its folders (the combined folder first). Asked for an item past the
 * end (no media on the device) it answers null.
 */
public class PictureMainAdapter extends ChooseDirAdapter {
    private final boolean isVideo;

    public PictureMainAdapter(Context context, ImageRetriever retriever, String imageType, boolean isVideo) {
        super(context, retriever, imageType);
        this.isVideo = isVideo;
    }

    public boolean isVideo() {
        return isVideo;
    }

    @Override
    public Object getItem(int position) {
        return position < getCount() ? super.getItem(position) : null;
    }
}
