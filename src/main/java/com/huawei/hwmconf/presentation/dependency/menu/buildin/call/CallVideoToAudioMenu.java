/*
 * Describes a text-only "more" menu entry that switches from video to audio. Its id and label are
 * fixed resource ids.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.call;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Turns a video call into a voice call.
 */
public class CallVideoToAudioMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_video_to_audio;
    }

    /**
     * Returns 0, which is never a valid Android resource id, so this entry has no icon resource.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_video_to_audio;
    }

    /**
     * The label is identical for the checked and unchecked states.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_video_to_audio;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_video_to_audio;
    }
}
