/*
 * Describes the chat-setting entry that lets everyone chat. It returns 0 for its image, so it has
 * no picture resource, and all three texts are the same string, so the label does not change with
 * the checked state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Chat setting: everyone may chat.
 */
public class AllowChatMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_chat_menu_allow;
    }

    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_chat_allow;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_chat_allow;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_chat_allow;
    }
}
