/*
 * Handles clicks on the read-only long-press menu, which has a single item. onItemClick wraps the
 * click in a ReadOnlyLongPressMenuItemClickClosure, with a join point from the static part
 * prepared at class load, and gives it to the UiHook advice. The closure's run calls
 * performItemClick, where only index 0 acts: it selects the text around the position stored as the
 * menu's tag.
 */
package com.lanrobex.office.word.ui.contextmenu;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.lanrobex.office.word.view.WordViewImplBase;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ReadOnlyLongPressMenuItemClickListener implements WordContextMenu.OnWordContextMenuItemClickListener {

    /**
     * Filled in by the static initializer before any onItemClick can use it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private final WordContextMenu wordContextMenu;
    private final WordViewImplBase base;

    static {
        ajc$preClinit();
    }

    ReadOnlyLongPressMenuItemClickListener(WordContextMenu wordContextMenu, WordViewImplBase activeWordView) {
        this.wordContextMenu = wordContextMenu;
        this.base = activeWordView;
    }

    // join point of onItemClick, handed to UiHook around each click
    private static void ajc$preClinit() {
        Factory factory = new Factory("WordContextMenuBuilder.java", ReadOnlyLongPressMenuItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.lanrobex.office.word.ui.contextmenu.ReadOnlyLongPressMenuItemClickListener",
                        "com.lanrobex.office.word.ui.contextmenu.ToolItem:int", "item:index", "", "void"), 127);
    }

    @Override
    public void onItemClick(ToolItem item, int index) {
        try {
            UiHook.aspectOf().aroundJoinClickPoint(new ReadOnlyLongPressMenuItemClickClosure(new Object[]{this, item, Conversions.intObject(index), Factory.makeJP(ajc$tjp_0, this, this, item, Conversions.intObject(index))}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Passes any Throwable from the advice or the action on unchanged, without wrapping.
            throw uncheckedThrow(e);
        }
    }

    static final void performItemClick(ReadOnlyLongPressMenuItemClickListener listener, ToolItem item, int index, JoinPoint thisJoinPoint) {
        switch (index) {
            case 0:
                // The tag must be an Integer when clicked. getTag is read on each click, so a
                // later tag change is seen.
                int tag = (Integer) listener.wordContextMenu.getTag();
                listener.base.activeWordView().selectSurroundingText(tag);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException uncheckedThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
