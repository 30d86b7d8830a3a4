/*
 * Describes the microphone toolbar entry, whose label follows its state. The plain and unchecked
 * texts read mute and the checked text reads unmute, while the picture is one fixed drawable.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * The microphone button (mute / unmute).
 */
public class MicMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_mic;
    }

    @Override
    public int getImage() {
        return R.drawable.conf_toolbar_btn_mic_voice_0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_mute;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_unmute;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_mute;
    }
}
