/*
 * Carries a fragment and its join point as closure state so the around hook can run
 * RecommendFragment.destroyBody; run always returns null.
 */
package com.branoro.news.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DestroyClosure extends AroundClosure {

    public DestroyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RecommendFragment.destroyBody((RecommendFragment)state[0],(JoinPoint)state[1]);
        return null;
    }
}
