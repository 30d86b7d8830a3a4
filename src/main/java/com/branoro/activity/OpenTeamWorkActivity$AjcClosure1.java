/*
 * Closure given to the page-open hook. Its run casts the saved activity, bundle and join point
 * back by index and calls the real onCreate body, returning null.
 */
package com.branoro.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenTeamWorkActivity$AjcClosure1 extends AroundClosure {
    public OpenTeamWorkActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenTeamWorkActivity.onCreate_aroundBody0((OpenTeamWorkActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
