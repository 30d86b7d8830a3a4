package com.drarezo.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/** A bar of actions over the toolbar (e.g. for multiple selection). */
public interface McActionMode {

    /** Shows the bar with the menu's items; the bar's view, or null when not supported. */
    @Nullable
    View startActionMode(int menuId);

    void exitActionMode();

    /** A click on an item of the bar; true when handled. */
    boolean onActionModeItemClick(@NonNull View view);
}
