/*
 * Dialog action listener whose click dismisses the dialog by way of the UiHook around advice
 * rather than directly. onClick packs its arguments and a join point into an AjcClosure1, and the
 * aspect reaches onClickBody through that closure's run.
 */
package com.drarezo.dev.uikit.fragment;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class QDDialogFragment$6 implements QMUIDialogAction.ActionListener {

    /**
     * Shared by every instance, and null until the static initializer has run ajc$preClinit.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final QDDialogFragment fragment;

    static {
        ajc$preClinit();
    }

    QDDialogFragment$6(QDDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Describes the onClick signature (QMUIDialog and int parameters, void result) for the join
     * points made on each click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("QDDialogFragment.java", QDDialogFragment$6.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.dev.uikit.fragment.QDDialogFragment$6", "com.qmuiteam.qmui.widget.dialog.QMUIDialog:int", "dialog:index", "", "void"), 159);
    }

    static final void onClickBody(QDDialogFragment$6 listener, QMUIDialog dialog, int index, JoinPoint joinPoint) {
        dialog.dismiss();
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        try {
            // The array order must match the casts in AjcClosure1.run, and a checked Throwable
            // from the advice leaves through rethrowUnchecked unchanged.
            UiHook.aspectOf().aroundJoinClickPoint(new QDDialogFragment$6$AjcClosure1(new Object[]{this, dialog, Conversions.intObject(index), Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(index))}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
