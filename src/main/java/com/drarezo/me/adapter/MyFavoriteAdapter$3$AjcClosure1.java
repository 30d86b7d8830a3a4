/*
 * Lets the UiHook around-advice resume the original click handler: run unpacks the listener, view
 * and join point held in state and calls onClick_aroundBody0.
 */
package com.drarezo.me.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyFavoriteAdapter$3$AjcClosure1 extends AroundClosure { 

 	public MyFavoriteAdapter$3$AjcClosure1(Object[] args) {
		super(args);
	}

   @Override
   public Object run(Object[] args) {
 		Object[] state = (Object[]) this.state;
 		MyFavoriteAdapter$3.onClick_aroundBody0((MyFavoriteAdapter$3) state[0],(View) state[1],(JoinPoint) state[2] );
 		return null;
    }
}
