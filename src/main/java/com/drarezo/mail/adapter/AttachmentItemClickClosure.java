package com.drarezo.mail.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AttachmentItemClickClosure extends AroundClosure {
    public AttachmentItemClickClosure(Object[] args) {
        super(args);
    }
    public  Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        AttachmentItemClickListener.onClickBody((AttachmentItemClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
