/*
 * Carries one shape menu click through the UiHook advice and, when run, hands it to
 * ShapeMenuItemClickListener.performItemClick.
 */
package com.lanrobex.office.word.ui.contextmenu;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ShapeMenuItemClickClosure extends AroundClosure {
    public ShapeMenuItemClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Unpacks listener, item, boxed index and join point in onItemClick's order, and returns
        // null for the void action.
        Object[] state = this.state;
        ShapeMenuItemClickListener.performItemClick(
                (ShapeMenuItemClickListener) state[0],
                (ToolItem) state[1],
                Conversions.intValue(state[2]),
                (JoinPoint) state[3]);
        return null;
    }
}
