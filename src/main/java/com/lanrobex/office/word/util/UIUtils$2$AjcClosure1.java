/*
 * AspectJ around closure that runs UIUtils$2's original click body when the click aspect proceeds.
 */
package com.lanrobex.office.word.util;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UIUtils$2$AjcClosure1 extends AroundClosure {
	public UIUtils$2$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// The state slots hold the listener, dialog, boxed button index and join point, in the
		// order that UIUtils$2.onClick packs them.
		UIUtils$2.onClick_aroundBody0((UIUtils$2) state[0], (DialogInterface) state[1],
		                              Conversions.intValue(state[2]),
		                              (JoinPoint) state[3]);
		return null;
	}
}
