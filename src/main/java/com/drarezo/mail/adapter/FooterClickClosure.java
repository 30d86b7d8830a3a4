package com.drarezo.mail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FooterClickClosure extends AroundClosure {
    public FooterClickClosure(Object[] args) {
        super(args);
    }
    public  Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        FooterClickListener.onClickBody((FooterClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
