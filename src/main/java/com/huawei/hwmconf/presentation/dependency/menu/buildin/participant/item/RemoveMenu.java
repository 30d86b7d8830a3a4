/*
 * Describes a fixed, text-only action that removes one participant. Its id and label are constant
 * resource ids.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Removes a participant from the meeting.
 */
public class RemoveMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_menu_remove_participant;
    }

    /**
     * Returns 0, which is never a valid Android resource id, so this entry has no drawable.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_remove_participant;
    }

    /**
     * The checked, unchecked and default texts are the same string.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_remove_participant;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_remove_participant;
    }
}
