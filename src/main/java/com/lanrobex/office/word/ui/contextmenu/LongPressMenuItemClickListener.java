/*
 * Handles clicks on the editable long-press menu and routes each one through the UiHook advice
 * before doing the action. onItemClick packs the click into a LongPressMenuItemClickClosure along
 * with a join point made from the static part prepared at class load. The closure's run later
 * calls performItemClick, which picks the action from the item index. The menu, the active view
 * and the outer view are fixed at construction and read at click time.
 */
package com.lanrobex.office.word.ui.contextmenu;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.lanrobex.office.word.view.WordView;
import com.lanrobex.office.word.view.WordViewImplBase;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class LongPressMenuItemClickListener implements WordContextMenu.OnWordContextMenuItemClickListener {

    /**
     * Set once by the static initializer, so it is ready before makeJP in onItemClick needs it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private final WordContextMenu wordContextMenu;
    private final WordViewImplBase base;
    private final WordView wordView;

    static {
        ajc$preClinit();
    }

    LongPressMenuItemClickListener(WordContextMenu wordContextMenu, WordViewImplBase activeWordView, WordView wordView) {
        this.wordContextMenu = wordContextMenu;
        this.base = activeWordView;
        this.wordView = wordView;
    }

    // join point of onItemClick, handed to UiHook around each click
    private static void ajc$preClinit() {
        Factory factory = new Factory("WordContextMenuBuilder.java", LongPressMenuItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.lanrobex.office.word.ui.contextmenu.LongPressMenuItemClickListener",
                        "com.lanrobex.office.word.ui.contextmenu.ToolItem:int", "item:index", "", "void"), 97);
    }

    @Override
    public void onItemClick(ToolItem item, int index) {
        try {
            UiHook.aspectOf().aroundJoinClickPoint(new LongPressMenuItemClickClosure(new Object[]{this, item, Conversions.intObject(index), Factory.makeJP(ajc$tjp_0, this, this, item, Conversions.intObject(index))}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Passes any Throwable from the advice or the action on unchanged, including checked
            // ones.
            throw uncheckedThrow(e);
        }
    }

    static final void performItemClick(LongPressMenuItemClickListener listener, ToolItem item, int index, JoinPoint thisJoinPoint) {
        // The index follows the title order from buildOnLongPressed: 0 selects text around the
        // menu's tag, 1 pastes, and 2 toggles the soft keyboard. Any other index does nothing.
        switch (index) {
            case 0:
                // The tag is read at click time and must hold an Integer, because a null tag
                // throws on unboxing.
                int tag = (Integer) listener.wordContextMenu.getTag();
                listener.base.activeWordView().selectSurroundingText(tag);
                break;
            case 1:
                listener.base.paste();
                break;
            case 2:
                listener.wordView.toggleSoftInput();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException uncheckedThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
