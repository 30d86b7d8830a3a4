/*
 * Closure that unpacks its state array and calls IMGEditActivity$4.onClick_aroundBody0; the slot
 * order must match IMGEditActivity$4.onClick: listener, dialog, boxed button index, join point.
 */
package com.drarezo.pictureprocess;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class IMGEditActivity$4$AjcClosure1 extends AroundClosure {
   public IMGEditActivity$4$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] closureState = this.state;
      // Conversions.intValue unboxes slot 2 back to the int button index.
      IMGEditActivity$4.onClick_aroundBody0((IMGEditActivity$4) closureState[0], (DialogInterface) closureState[1], Conversions.intValue(closureState[2]), (JoinPoint) closureState[3]);
      return null;
   }
}
