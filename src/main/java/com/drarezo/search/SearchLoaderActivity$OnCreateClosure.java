/*
 * Carries onCreate's arguments into the around-advice. When the advice proceeds, run unpacks the
 * activity, the bundle and the join point from state, in that order, and calls
 * SearchLoaderActivity.onCreateBody.
 */
package com.drarezo.search;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchLoaderActivity$OnCreateClosure extends AroundClosure {
    public SearchLoaderActivity$OnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SearchLoaderActivity.onCreateBody((SearchLoaderActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
