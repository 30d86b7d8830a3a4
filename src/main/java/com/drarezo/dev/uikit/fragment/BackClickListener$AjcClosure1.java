/*
 * Wraps the back-button click body as an AspectJ around closure. run reads the listener, view and
 * join point from the state array and calls BackClickListener.onClick_aroundBody0.
 */
package com.drarezo.dev.uikit.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickListener$AjcClosure1 extends AroundClosure {
   public BackClickListener$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      BackClickListener.onClick_aroundBody0((BackClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
