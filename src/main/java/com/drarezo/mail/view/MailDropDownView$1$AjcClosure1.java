/*
 * An AspectJ around-closure that, when run, unpacks the stored listener, view and join point and
 * calls MailDropDownView$1.onClick_aroundBody0 with them.
 */
package com.drarezo.mail.view;

public class MailDropDownView$1$AjcClosure1 extends org.aspectj.runtime.internal.AroundClosure {
    public MailDropDownView$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        MailDropDownView$1.onClick_aroundBody0((MailDropDownView$1)state[0],(android.view.View)state[1],(org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }

}
