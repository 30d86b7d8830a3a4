package com.drarezo.mail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DropdownItemClickClosure extends AroundClosure {
    public DropdownItemClickClosure(Object[] args) {
        super(args);
    }
    public  Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        DropdownItemClickListener.onClickBody((DropdownItemClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
