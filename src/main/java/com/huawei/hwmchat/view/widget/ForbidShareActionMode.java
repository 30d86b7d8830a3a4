package com.huawei.hwmchat.view.widget;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Text selection menu of the chat input without the share (and other app-provided) entries: only
 * cut, copy, paste and select all stay.
 */
public class ForbidShareActionMode implements ActionMode.Callback {
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        for (int i = menu.size() - 1; i >= 0; i--) {
            int id = menu.getItem(i).getItemId();
            if (id != android.R.id.cut && id != android.R.id.copy && id != android.R.id.paste
                    && id != android.R.id.selectAll) {
                menu.removeItem(id);
            }
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
