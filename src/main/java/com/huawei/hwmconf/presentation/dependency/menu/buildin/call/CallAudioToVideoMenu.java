/*
 * Describes a text-only "more" menu entry that switches from audio to video. Its id and label are
 * fixed resource ids.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.call;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Turns a voice call into a video call.
 */
public class CallAudioToVideoMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_audio_to_video;
    }

    /**
     * Returns 0, which Android never assigns as a resource id, so this entry names no drawable.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_audio_to_video;
    }

    /**
     * The same string is used in every state.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_audio_to_video;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_audio_to_video;
    }
}
