/*
 * Fills a WordContextMenu with item titles and a matching click listener for three cases: a text
 * selection, a long press and a selected shape. Each builder checks WordConfig.isReadOnly when
 * called and picks either the full item list or a shorter read-only one. It then returns the same
 * menu it was given. The position of each title must match the index that the chosen listener's
 * performItemClick switches on.
 */
package com.lanrobex.office.word.ui.contextmenu;

import android.content.Context;

import com.lanrobex.office.word.WordConfig;
import com.lanrobex.office.word.resource.ResourceCenter;
import com.lanrobex.office.word.view.WordView;
import com.lanrobex.office.word.view.WordViewImplBase;

public class WordContextMenuBuilder {
    /**
     * 选中文本
     */
    public static WordContextMenu buildOnSelectionChange(
            Context context, WordContextMenu menu, WordView wordView) {

        // the numbers are text indices in ResourceCenter
        if (!WordConfig.isReadOnly()) {
            // The title order gives indices 0 to 4, which SelectionMenuItemClickListener maps to
            // copy, cut, paste, soft input toggle and input method picker.
            String[] titles;
            titles = new String[]{ResourceCenter.getText(context, 15),
                    ResourceCenter.getText(context, 16),
                    ResourceCenter.getText(context, 17),
                    ResourceCenter.getText(context, 18),
                    ResourceCenter.getText(context, 19)};
            menu.setMenuItems(titles);
            menu.setOnWordContextMenuItemClickListener(new SelectionMenuItemClickListener(wordView, context));
        } else {
            String[] titles;
            // Only index 0 exists, and the read-only listener maps it to copy.
            titles = new String[]{ResourceCenter.getText(context, 15)};
            menu.setMenuItems(titles);
            menu.setOnWordContextMenuItemClickListener(new ReadOnlySelectionMenuItemClickListener(wordView));
        }

        return menu;
    }

    /**
     * 长按
     */
    public static WordContextMenu buildOnLongPressed(
            Context context, WordContextMenu menu, WordView wordView) {

        // The WordView must be a WordViewImplBase. The active view is taken now and stays fixed in
        // the listener.
        WordViewImplBase activeWordView = ((WordViewImplBase) wordView).activeWordView();

        if (!WordConfig.isReadOnly()) {
            String[] titles;
            // Text indices 17 and 18 label paste and the soft input toggle here, just as at
            // positions 2 and 3 of the selection menu.
            titles = new String[]{ResourceCenter.getText(context, 20),
                    ResourceCenter.getText(context, 17),
                    ResourceCenter.getText(context, 18)};
            menu.setMenuItems(titles);
            menu.setOnWordContextMenuItemClickListener(new LongPressMenuItemClickListener(menu, activeWordView, wordView));
        } else {
            String[] titles;
            titles = new String[]{ResourceCenter.getText(context, 20)};
            menu.setMenuItems(titles);
            menu.setOnWordContextMenuItemClickListener(new ReadOnlyLongPressMenuItemClickListener(menu, activeWordView));
        }
        return menu;
    }

    /**
     * 选中自选图形时
     */
    public static WordContextMenu buildOnSelectShape(
            Context context, WordContextMenu menu, WordViewImplBase activeWordView) {
        // In read-only mode no items or listener are set, so the menu comes back as it was passed
        // in.
        if (!WordConfig.isReadOnly()) {
            String[] titles;
            titles = new String[]{ResourceCenter.getText(context, 21),
                    ResourceCenter.getText(context, 23),
                    ResourceCenter.getText(context, 24)};
            menu.setMenuItems(titles);
            menu.setOnWordContextMenuItemClickListener(new ShapeMenuItemClickListener(activeWordView));
        }

        return menu;
    }

}
