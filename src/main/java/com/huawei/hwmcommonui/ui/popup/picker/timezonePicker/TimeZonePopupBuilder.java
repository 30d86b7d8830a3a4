/*
 * Turns every time zone id the platform reports into a row labelled with its raw GMT offset and
 * the id, marks the row at checkedPos, and shows the rows in a full-screen bottom popup with a
 * head title and dimmed outside. A click hands the row's label, the zone id kept in the row's tag,
 * and the row position to the listener.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timezonePicker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A bottom sheet listing the time zones ("GMT+08:00 Asia/Shanghai") for the user to pick one.
 */
public class TimeZonePopupBuilder {
    /**
     * Told of the picked zone: its display name, its id and its row.
     */
    public interface OnTimeZoneSelectListener {
        void onSelect(String name, String value, int which);
    }

    private final Activity activity;
    private final OnTimeZoneSelectListener listener;
    private final int checkedPos;
    private String title;

    public TimeZonePopupBuilder(Activity activity, OnTimeZoneSelectListener listener, int checkedPos) {
        this.activity = activity;
        this.listener = listener;
        this.checkedPos = checkedPos;
    }

    public TimeZonePopupBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public void show(View parent) {
        // Row positions follow the order of this array, so checkedPos and the reported position
        // both index into it.
        String[] ids = TimeZone.getAvailableIDs();
        List<PopWindowItem> items = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            // The raw offset ignores daylight saving. For example -12600000 ms is -210 minutes,
            // which is formatted below as GMT-03:30.
            int offsetMinutes = TimeZone.getTimeZone(ids[i]).getRawOffset() / 60000;
            // Locale.ENGLISH keeps the digits ASCII whatever the device language is.
            String name = String.format(Locale.ENGLISH, "GMT%s%02d:%02d %s", offsetMinutes < 0 ? "-" : "+",
                    Math.abs(offsetMinutes) / 60, Math.abs(offsetMinutes) % 60, ids[i]);
            PopWindowItem item = new PopWindowItem(name);
            item.setTag(ids[i]);
            // A checkedPos outside the array leaves every row unchecked.
            item.setChecked(i == checkedPos);
            items.add(item);
        }
        new PopupWindowBuilder(activity)
                .setItemList(items)
                .setRightMark(true)
                .setHasHeadLayout(true)
                .setHeadStr(title)
                .setOutsideDark(true)
                .setmWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setmHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setPopupWindowItemCallBack((item, position) ->
                        listener.onSelect(item.getItemName(), (String) item.getTag(), position))
                .showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
