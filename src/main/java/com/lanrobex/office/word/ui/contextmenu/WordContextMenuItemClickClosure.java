/*
 * Holds the menu, tapped WordToolItem and join point captured in WordContextMenu.onItemClick. run
 * ignores its args and forwards that state, in array order, to WordContextMenu.onItemClickBody,
 * then returns null.
 */
package com.lanrobex.office.word.ui.contextmenu;

import com.lanrobex.office.word.ui.contextmenu.ToolItem.WordToolItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WordContextMenuItemClickClosure extends AroundClosure {
    public WordContextMenuItemClickClosure(Object[] args) {
        super(args);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WordContextMenu.onItemClickBody((WordContextMenu) state[0], (WordToolItem) state[1], (JoinPoint) state[2]);
        return null;
    }
}
