/*
 * Describes the chat toolbar entry with its view id and button picture. The plain, checked and
 * unchecked texts are one string, so the label reads the same whether or not the entry is checked.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * The chat button of the webinar toolbar.
 */
public class ChatMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_chat;
    }

    @Override
    public int getImage() {
        return R.drawable.conf_toolbar_btn_chat;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_toolbar_btn_chat_str;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_toolbar_btn_chat_str;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_toolbar_btn_chat_str;
    }
}
