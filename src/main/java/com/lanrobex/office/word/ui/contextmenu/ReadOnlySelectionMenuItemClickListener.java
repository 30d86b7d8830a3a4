/*
 * Handles the read-only selection menu, whose single item copies the current selection.
 * onItemClick wraps the click and a join point in a ReadOnlySelectionMenuItemClickClosure and
 * passes it to the UiHook advice. The closure's run then calls performItemClick. The join point's
 * static part is prepared when the class loads.
 */
package com.lanrobex.office.word.ui.contextmenu;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.lanrobex.office.word.view.WordView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ReadOnlySelectionMenuItemClickListener implements WordContextMenu.OnWordContextMenuItemClickListener {
    /**
     * Set by the static initializer, so it is ready before makeJP in onItemClick.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private final WordView wordView;

    static {
        ajc$preClinit();
    }

    ReadOnlySelectionMenuItemClickListener(WordView wordView) {
        this.wordView = wordView;
    }

    // join point of onItemClick, handed to UiHook around each click
    private static void ajc$preClinit() {
        Factory factory = new Factory("WordContextMenuBuilder.java", ReadOnlySelectionMenuItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.lanrobex.office.word.ui.contextmenu.ReadOnlySelectionMenuItemClickListener",
                        "com.lanrobex.office.word.ui.contextmenu.ToolItem:int", "item:index", "", "void"), 69);
    }

    @Override
    public void onItemClick(ToolItem item, int index) {
        try {
            UiHook.aspectOf().aroundJoinClickPoint(new ReadOnlySelectionMenuItemClickClosure(new Object[]{this, item, Conversions.intObject(index), Factory.makeJP(ajc$tjp_0, this, this, item, Conversions.intObject(index))}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {

            // Rethrows whatever the advice or the copy throws, checked exceptions included,
            // without wrapping.
            throw uncheckedThrow(e);
        }
    }

    static final void performItemClick(ReadOnlySelectionMenuItemClickListener listener, ToolItem item, int index, JoinPoint thisJoinPoint) {
        // Any index other than 0 is ignored. The selection bounds are read at click time from the
        // view given at build time, not from its active view.
        if (index == 0) {
            int selectionStart = listener.wordView.getSelectionStart();
            int selectionEnd = listener.wordView.getSelectionEnd();
            listener.wordView.copy(selectionStart, selectionEnd);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException uncheckedThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
