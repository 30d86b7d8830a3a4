/*
 * Packs a deferred item click so AspectJ around advice can proceed into it: run unpacks the saved
 * listener, module, boxed position and join point by index and calls the click body.
 */
package com.drarezo.session.widget;

import com.branoro.map.sdk.model.ModuleInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure{
	public ItemClickClosure(Object[] args) { super(args); }
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		SessionAppClickListener.onItemClickBody((SessionAppClickListener) state[0], (ModuleInfo) state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
		return null;
	}
}
