/*
 * Around-closure for MsDocumentFragment.onDestroy that holds the fragment and its join point;
 * running it tears the document down.
 */
package com.drarezo.viewer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MsDocumentFragmentDestroyClosure extends AroundClosure {
    public MsDocumentFragmentDestroyClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reads the state in the order onDestroy stored it: fragment, then join point.
        MsDocumentFragment.destroyDocument((MsDocumentFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
