/*
 * Describes a fixed entry on the participants screen for adding attendees. Unlike most participant
 * entries, it carries a real drawable.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Adds attendees from the contacts.
 */
public class ContantMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_contact;
    }

    @Override
    public int getImage() {
        return R.drawable.conf_participant_add;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_add_attenddee;
    }

    /**
     * All three text getters return the add-attendee string, so the label never changes.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_add_attenddee;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_add_attenddee;
    }
}
