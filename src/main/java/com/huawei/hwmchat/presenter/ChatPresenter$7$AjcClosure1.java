/*
 * Carries the arguments of a chat popup item click so that UiHook's around handler can run the
 * real click body. run unpacks the stored state and calls ChatPresenter$7.onItemClickAroundBody,
 * returning null because the body is void.
 */
package com.huawei.hwmchat.presenter;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ChatPresenter$7$AjcClosure1 extends AroundClosure {
    public ChatPresenter$7$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state indices must match the args array built in ChatPresenter$7.onItemClick:
        // listener, parent, view, boxed position, boxed id, then the join point.
        ChatPresenter$7.onItemClickAroundBody((ChatPresenter$7) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
