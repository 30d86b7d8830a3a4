/*
 * AspectJ around-closure for ConfTypeSetting's click handler: state holds the component, the
 * clicked View and the join point.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfTypeSetting$AjcClosure1 extends AroundClosure {
   public ConfTypeSetting$AjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // run ignores its args and returns null.
      ConfTypeSetting.onClick_aroundBody0((ConfTypeSetting)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
