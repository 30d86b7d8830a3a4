/*
 * Describes a text-only "more" entry for the chat. Its id and label are constant resource ids.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Opens the meeting chat.
 */
public class ChatMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_chat;
    }

    /**
     * Returns 0, which is never a valid Android resource id, so no drawable is given.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_toolbar_btn_chat_str;
    }

    /**
     * The checked, unchecked and default texts are the same string.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_toolbar_btn_chat_str;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_toolbar_btn_chat_str;
    }
}
