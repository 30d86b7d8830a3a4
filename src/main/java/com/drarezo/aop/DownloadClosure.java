/*
 * Closure given to UiHook's around advice for DownloadClickListener clicks. run casts the state
 * array built in onClick back to its four parts and calls onClickBody.
 */
package com.drarezo.aop;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DownloadClosure extends AroundClosure {

    public DownloadClosure (Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        DownloadClickListener.onClickBody((DownloadClickListener)state[0], (DialogInterface)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
        return null;
    }
}
