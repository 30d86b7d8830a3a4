/*
 * Describes a two-state, text-only "more" entry for recording. The label changes with the checked
 * state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

/**
 * Starts or stops the cloud recording.
 */
public class OpenOrCloseRecordMenu implements IConfMenu {
    @Override
    public int getId() {
        return R.id.conf_more_menu_open_or_close_record;
    }

    /**
     * Returns 0, which is never a valid resource id, so there is no drawable.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_start_record;
    }

    /**
     * When checked, the stop-recording string is shown. The unchecked and default texts are both
     * the start-recording string.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_stop_record;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_start_record;
    }
}
