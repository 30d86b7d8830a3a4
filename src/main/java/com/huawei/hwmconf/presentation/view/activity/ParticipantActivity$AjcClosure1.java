/*
 * Around-closure that, when the UiHook advice proceeds, unpacks the activity, view and join point
 * stored in its state array, in that order, and runs ParticipantActivity.onClick_aroundBody0 with
 * them.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ParticipantActivity$AjcClosure1 extends AroundClosure {
   public ParticipantActivity$AjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ParticipantActivity.onClick_aroundBody0((ParticipantActivity)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
