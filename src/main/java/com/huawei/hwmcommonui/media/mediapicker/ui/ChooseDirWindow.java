/*
 * Inflates the folder-list layout into a full-width popup and fills its list with a
 * ChooseDirAdapter over the given retriever and media type. On dismiss it calls back into the
 * activity to reset its folder label.
 */
package com.huawei.hwmcommonui.media.mediapicker.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.hwmcommonui.media.mediapicker.adapter.ChooseDirAdapter;
import com.huawei.hwmcommonui.media.model.ImageRetriever;
import com.mapp.hccommonui.R;

/**
 * Popup of the picture screen listing the media folders; closing it turns the folder label's
 * arrow back.
 */
public class ChooseDirWindow extends PopupWindow {
    public ChooseDirWindow(PicturePreviewActivity activity, ImageRetriever retriever, String type) {
        // The last argument makes the popup focusable, so it takes touch and key input while it is
        // shown.
        super(LayoutInflater.from(activity).inflate(R.layout.choose_dir_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A fully transparent background drawable is set next to setOutsideTouchable, so touches
        // outside the popup reach it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        ListView listView = (ListView) getContentView().findViewById(R.id.listview_choose_dir);
        listView.setAdapter(new ChooseDirAdapter(activity, retriever, type));
        setOnDismissListener(() -> activity.changeDirText(false));
    }

    /**
     * Looks up views inside the popup's layout, because a PopupWindow has no findViewById of its
     * own.
     */
    public View findViewById(int id) {
        return getContentView().findViewById(id);
    }
}
