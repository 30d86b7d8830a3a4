/*
 * Holds one click's arguments so around advice can resume the item-click body through run.
 */
package com.branoro.bean;

import com.drarezo.widget.dialog.McActionSheet;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemBean$2$AjcClosure1 extends AroundClosure {
    public SystemBean$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the constructor's array from state, not from args; its order must match the array
        // built in SystemBean$2.onItemClick.
        SystemBean$2.onItemClick_aroundBody0((SystemBean$2) state[0], (McActionSheet) state[1],
                (McActionSheet.ItemHolder) state[2], (String) state[3], (JoinPoint) state[4]);
        return null;
    }
}
