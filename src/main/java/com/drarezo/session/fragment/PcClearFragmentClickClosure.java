package com.drarezo.session.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PcClearFragmentClickClosure extends AroundClosure {
   public PcClearFragmentClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // The state array order is fragment, view, join point, the same order onClick builds it in.
      PcClearFragment.onClickBody((PcClearFragment) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
   }
}
