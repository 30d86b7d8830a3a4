/*
 * Handles clicks on the editable selection menu. onItemClick wraps each click with its join point
 * in a SelectionMenuItemClickClosure and hands it to the UiHook advice, and the closure's run then
 * calls performItemClick. The clipboard actions work on the view's active view. The keyboard
 * actions work on the view itself or on the system input method service. The Context is kept only
 * to reach that service.
 */
package com.lanrobex.office.word.ui.contextmenu;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.lanrobex.office.word.view.WordView;
import com.lanrobex.office.word.view.WordViewImplBase;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class SelectionMenuItemClickListener implements WordContextMenu.OnWordContextMenuItemClickListener {
    /**
     * Set by the static initializer at class load, before onItemClick can call makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private final WordView wordView;
    private final Context context;

    static {
        ajc$preClinit();
    }

    SelectionMenuItemClickListener(WordView wordView, Context context) {
        this.wordView = wordView;
        this.context = context;
    }

    // join point of onItemClick, handed to UiHook around each click
    private static void ajc$preClinit() {
        Factory factory = new Factory("WordContextMenuBuilder.java", SelectionMenuItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.lanrobex.office.word.ui.contextmenu.SelectionMenuItemClickListener",
                        "com.lanrobex.office.word.ui.contextmenu.ToolItem:int", "item:index", "", "void"), 32);
    }

    @Override
    public void onItemClick(ToolItem item, int index) {
        try {
            UiHook.aspectOf().aroundJoinClickPoint(new SelectionMenuItemClickClosure(new Object[]{this, item, Conversions.intObject(index), Factory.makeJP(ajc$tjp_0, this, this, item, Conversions.intObject(index))}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw uncheckedThrow(e);
        }
    }

    static final void performItemClick(SelectionMenuItemClickListener listener, ToolItem item, int index, JoinPoint thisJoinPoint) {
        // The WordView must be a WordViewImplBase, or the cast throws. The active view is looked
        // up on every click, whatever the index.
        com.lanrobex.office.word.view.WordViewImplBase activeWordView = ((WordViewImplBase) listener.wordView).activeWordView();
        final int selectionStart;
        final int selectionEnd;
        // Indices follow the titles in buildOnSelectionChange: 0 copies, 1 cuts, 2 pastes, 3
        // toggles the soft input and 4 opens the input method picker. Any other index does
        // nothing.
        switch (index) {
            case 0:
                selectionStart = activeWordView.getSelectionStart();
                selectionEnd = activeWordView.getSelectionEnd();
                activeWordView.copy(selectionStart, selectionEnd);
                break;
            case 1:
                activeWordView.cutSelectionIfNotEmpty();
                break;
            case 2:
                activeWordView.paste();
                break;
            case 3:
                // Toggles on the outer view, not on the active one.
                listener.wordView.toggleSoftInput();
                break;
            case 4:
                // Looked up from the stored Context each time this item is picked.
                InputMethodManager inputMethodManager = (InputMethodManager) listener.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showInputMethodPicker();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException uncheckedThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
