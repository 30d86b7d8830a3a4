/*
 * Carries one selection menu click through the UiHook advice and, when run, hands it to
 * SelectionMenuItemClickListener.performItemClick.
 */
package com.lanrobex.office.word.ui.contextmenu;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SelectionMenuItemClickClosure extends AroundClosure {
    public SelectionMenuItemClickClosure(Object[] args) {
        super(args);
    }


    public Object run(Object[] args) {

        // The state holds listener, item, boxed index and join point in onItemClick's order. Null
        // is the void action's result.
        Object[] state = this.state;
        SelectionMenuItemClickListener.performItemClick(
                (SelectionMenuItemClickListener) state[0],
                (ToolItem) state[1],
                Conversions.intValue(state[2]),
                (JoinPoint) state[3]);
        return null;
    }
}
