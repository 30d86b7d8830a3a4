/*
 * Wraps the snackbar action's click body as an AspectJ around closure. run reads the listener,
 * view and join point from state and calls SnackbarActionListener.onClick_aroundBody0.
 */
package com.drarezo.dev.uikit.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SnackbarActionListener$AjcClosure1 extends AroundClosure {
   public SnackbarActionListener$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      SnackbarActionListener.onClick_aroundBody0((SnackbarActionListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
