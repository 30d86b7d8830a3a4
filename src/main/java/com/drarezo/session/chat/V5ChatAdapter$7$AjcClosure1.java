/*
 * Holds the listener, the view and the join point so UiHook's around advice can carry on the click
 * by calling V5ChatAdapter$7.onClickBody with them.
 */
package com.drarezo.session.chat;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class V5ChatAdapter$7$AjcClosure1 extends AroundClosure {

   public V5ChatAdapter$7$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      V5ChatAdapter$7.onClickBody((V5ChatAdapter$7)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
