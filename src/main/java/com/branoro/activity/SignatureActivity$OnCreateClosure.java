/*
 * Around-closure whose run ignores its argument and passes the stored activity, bundle and join
 * point to SignatureActivity.onCreateBody.
 */
package com.branoro.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SignatureActivity$OnCreateClosure extends AroundClosure {

    public SignatureActivity$OnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SignatureActivity.onCreateBody((SignatureActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
