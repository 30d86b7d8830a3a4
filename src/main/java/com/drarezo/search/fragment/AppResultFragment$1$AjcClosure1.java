/*
 * Holds the state for the body of AppResultFragment$1.onItemClick as a closure for
 * UiHook.aroundJoinClickPoint. run reads the fields in the order they were built (listener,
 * holder, module, join point) and does not use its args parameter.
 */
package com.drarezo.search.fragment;

import com.drarezo.search.adapter.BaseSearchAdapter;
import com.branoro.map.sdk.model.ModuleInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/* AjcClosure 1 */
public class AppResultFragment$1$AjcClosure1 extends AroundClosure {
    public AppResultFragment$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        AppResultFragment$1.onItemClick_aroundBody0((AppResultFragment$1) state[0], (BaseSearchAdapter.ItemHolder) state[1], (ModuleInfo) state[2], (JoinPoint) state[3]);
        return null;
    }
}
