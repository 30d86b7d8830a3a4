/*
 * Handles clicks on the context menu shown for a selected shape. onItemClick wraps the click and
 * its join point in a ShapeMenuItemClickClosure for the UiHook advice, and the closure's run calls
 * performItemClick. Index 0 starts editing the shape's text. Indices 1 and 2 rotate the current
 * hit target a quarter turn one way or the other. Each of the three actions hides the menu, and
 * the rotations and a started edit request a redraw.
 */
package com.lanrobex.office.word.ui.contextmenu;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.lanrobex.office.word.rendering.RenderShapeText;
import com.lanrobex.office.word.view.WordView;
import com.lanrobex.office.word.view.WordViewImplBase;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ShapeMenuItemClickListener implements WordContextMenu.OnWordContextMenuItemClickListener {

    /**
     * Set in the static initializer, since onItemClick needs it for makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Used both to reach the active view and to reach the gesture listener's hit target.
     */
    private final WordViewImplBase base;

    static {
        ajc$preClinit();
    }

    ShapeMenuItemClickListener(WordViewImplBase activeWordView) {
        this.base = activeWordView;
    }

    // join point of onItemClick, handed to UiHook around each click
    private static void ajc$preClinit() {
        Factory factory = new Factory("WordContextMenuBuilder.java", ShapeMenuItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.lanrobex.office.word.ui.contextmenu.ShapeMenuItemClickListener",
                        "com.lanrobex.office.word.ui.contextmenu.ToolItem:int", "item:index", "", "void"), 155);
    }

    @Override
    public void onItemClick(ToolItem item, int index) {
        try {
            UiHook.aspectOf().aroundJoinClickPoint(new ShapeMenuItemClickClosure(new Object[]{this, item, Conversions.intObject(index), Factory.makeJP(ajc$tjp_0, this, this, item, Conversions.intObject(index))}).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw uncheckedThrow(e);
        }
    }

    static final void performItemClick(ShapeMenuItemClickListener listener, ToolItem item, int index, JoinPoint thisJoinPoint) {
        switch (index) {
            case 0: {
                // Hidden first, so the menu closes even when no text editing starts.
                listener.base.hideContextMenu();
                WordViewImplBase activeWordView = listener.base.activeWordView();
                // Editing begins only if the active view is a RenderShapeText whose shape has
                // text. Otherwise the click just closes the menu.
                if (activeWordView instanceof RenderShapeText) {
                    RenderShapeText renderShapeText = (RenderShapeText) activeWordView;
                    if (renderShapeText.getGeometryDrawable().getShape().hasShapeText()) {
                        renderShapeText.getGeometryDrawable().editBegin();
                        listener.base.postInvalidate();
                        listener.base.enterStatus(WordView.WordOperationStatus.EditShapeText);
                    }
                }
                break;
            }

            case 1: {
                // Adds 90 degrees to the hit target's rotation and commits it, and case 2 does the
                // same with -90. mHitTarget must be set, or this throws.
                listener.base.gestureListener.mHitTarget.setDeltaRotate(90.0F);
                listener.base.gestureListener.mHitTarget.commitRotate();
                listener.base.hideContextMenu();
                listener.base.postInvalidate();
                break;
            }

            case 2: {
                listener.base.gestureListener.mHitTarget.setDeltaRotate(-90.0F);
                listener.base.gestureListener.mHitTarget.commitRotate();
                listener.base.hideContextMenu();
                listener.base.postInvalidate();
                break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException uncheckedThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
