/*
 * Wraps the list-item click body as an AspectJ around closure. run reads the listener, view and
 * join point from state and calls GroupItemClickListener.onClick_aroundBody0.
 */
package com.drarezo.dev.uikit.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupItemClickListener$AjcClosure1 extends AroundClosure {
   public GroupItemClickListener$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      GroupItemClickListener.onClick_aroundBody0((GroupItemClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
