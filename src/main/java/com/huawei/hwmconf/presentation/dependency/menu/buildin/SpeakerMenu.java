/*
 * Describes a fixed loudspeaker entry that uses a top-bar drawable rather than a toolbar one. Its
 * id and label are constant resource ids.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * The loudspeaker button.
 */
public class SpeakerMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_speaker;
    }

    @Override
    public int getImage() {
        return R.drawable.conf_topbar_btn_speaker;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_toolbar_btn_speaker_str;
    }

    /**
     * The checked and unchecked texts equal the default label, so toggling never changes the
     * wording.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_toolbar_btn_speaker_str;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_toolbar_btn_speaker_str;
    }
}
