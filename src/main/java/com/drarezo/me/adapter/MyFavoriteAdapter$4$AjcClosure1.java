/*
 * Lets the UiHook around-advice resume the row click handler: run unpacks the listener, view and
 * join point from state and calls onClick_aroundBody0.
 */
package com.drarezo.me.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyFavoriteAdapter$4$AjcClosure1 extends AroundClosure { 

 	public MyFavoriteAdapter$4$AjcClosure1(Object[] args) {
		super(args);
	}

   @Override
   public Object run(Object[] args) {
 		Object[] state = (Object[]) this.state;
 		MyFavoriteAdapter$4.onClick_aroundBody0((MyFavoriteAdapter$4) state[0],(View) state[1],(JoinPoint) state[2] );
 		return null;
    }
}
