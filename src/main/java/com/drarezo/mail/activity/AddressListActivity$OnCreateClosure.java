/*
 * Carries the onCreate arguments into AspectJ around-advice; run ignores its parameter and
 * forwards the stored activity, bundle and join point to onCreateBody, returning null.
 */
package com.drarezo.mail.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddressListActivity$OnCreateClosure extends AroundClosure {
    public AddressListActivity$OnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddressListActivity.onCreateBody((AddressListActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
        return null;
    }
}
