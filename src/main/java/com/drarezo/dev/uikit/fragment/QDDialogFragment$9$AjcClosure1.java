/*
 * Holds the arguments of one onClick call of QDDialogFragment$9 so the click aspect can run its
 * body later.
 */
package com.drarezo.dev.uikit.fragment;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class QDDialogFragment$9$AjcClosure1 extends AroundClosure {
    public QDDialogFragment$9$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args parameter is ignored; state holds listener, dialog, boxed index and join point,
        // in the order onClick packs them.
        Object[] state = this.state;
        QDDialogFragment$9.onClickBody((QDDialogFragment$9) state[0], (QMUIDialog) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
