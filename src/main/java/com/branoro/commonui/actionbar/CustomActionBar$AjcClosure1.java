/*
 * Carries the action bar, clicked view and join point into the UiHook around advice. When run is
 * called, it unpacks them from state in the order onClick built the array and calls
 * CustomActionBar.onClickBody.
 */
package com.branoro.commonui.actionbar;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 *@Description //手动织入onClickBody动态代理类
 ***/

public class CustomActionBar$AjcClosure1 extends AroundClosure {

    //重写AroundClouse的构造，因为继承了
    public CustomActionBar$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        CustomActionBar customActionBar = (CustomActionBar) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];//系统联接点
        CustomActionBar.onClickBody(customActionBar,view,joinPoint);
        return null;
    }
}
