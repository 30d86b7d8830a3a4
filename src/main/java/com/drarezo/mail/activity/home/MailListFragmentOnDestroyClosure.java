/*
 * Around closure for MailListFragment.onDestroy: it holds the fragment and its join point as
 * state, and when run it invokes the fragment's real onDestroy body.
 */
package com.drarezo.mail.activity.home;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MailListFragmentOnDestroyClosure extends AroundClosure {
    public MailListFragmentOnDestroyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MailListFragment.onDestroyAroundBody((MailListFragment)state[0], (JoinPoint)state[1]);
        return null;
    }
}
