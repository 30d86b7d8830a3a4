/*
 * Closure that, when the UiHook advice proceeds, calls IMGEditActivity$3.onClick_aroundBody0 with
 * the listener and join point stored in its state slots 0 and 1.
 */
package com.drarezo.pictureprocess;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IMGEditActivity$3$AjcClosure1 extends AroundClosure {
   public IMGEditActivity$3$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] closureState = this.state;
      IMGEditActivity$3.onClick_aroundBody0((IMGEditActivity$3) closureState[0], (JoinPoint) closureState[1]);
      return null;
   }
}
